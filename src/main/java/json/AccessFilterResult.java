/*
 * Four results an access filter can return, from allow to block all.
 */
package json;

public enum AccessFilterResult {

	ALLOW,

	INDECISIVE,

	BLOCK_INACCESSIBLE,

	BLOCK_ALL
}
