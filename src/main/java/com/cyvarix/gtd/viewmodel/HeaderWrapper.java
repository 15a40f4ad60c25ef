package com.cyvarix.gtd.viewmodel;

/**
 * Group header row of the grouped lists (HeaderAdapter): it has no entry, only the group's id
 * and title, and remembers whether its group is collapsed.
 */
public class HeaderWrapper extends EntryItem {
    private final Long groupId;
    private final String title;
    private boolean collapsed;

    public HeaderWrapper(Long groupId, String title) {
        super(null, false, -1, null, 0L);
        this.groupId = groupId;
        this.title = title;
    }

    public final Long getGroupId() {
        return groupId;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isCollapsed() {
        return collapsed;
    }

    public final void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    /**
     * Headers have no entry, so they are told apart by group id and title.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HeaderWrapper)) {
            return false;
        }
        HeaderWrapper other = (HeaderWrapper) o;
        return (groupId == null ? other.groupId == null : groupId.equals(other.groupId))
                && (title == null ? other.title == null : title.equals(other.title));
    }

    @Override
    public int hashCode() {
        return (groupId == null ? 0 : groupId.hashCode()) * 31 + (title == null ? 0 : title.hashCode());
    }
}
