/*
 * Holds login credentials and a revision number as plain public fields.
 */
package com.cyvarix.gtd.model;

public class User {

    public String login;
    public String pass;
    public int revision;

}
