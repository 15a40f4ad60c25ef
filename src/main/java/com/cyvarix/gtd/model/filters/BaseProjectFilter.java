/*
 * Builds the project list query as a full SELECT over projects with per-row counts. It is limited
 * to top-level rows when no folder id is given, or to the children of that folder otherwise.
 * getSelectionArgs supplies values for the ? placeholders in the order they appear, so a subclass
 * that overrides the statement must keep the same placeholders in the same order.
 */
package com.cyvarix.gtd.model.filters;

import android.text.TextUtils;

import com.cyvarix.gtd.data.model.filters.BaseFilter;

import app.util.DateUtils;

public class BaseProjectFilter extends BaseFilter {
    protected String objId;

    public BaseProjectFilter(String objId) {
        this.objId = objId;
    }


    /**
     * One argument when objId is empty, the due-date bound; otherwise two, the second filling
     * t1.parentFolder = ?.
     */
    public String[] getSelectionArgs() {
        return TextUtils.isEmpty(objId) ? new String[]{String.valueOf(DateUtils.currentTime())} : new String[]{String.valueOf(DateUtils.currentTime()),objId};
    }


    @Override
    public String getSelectionStatement() {
        if (TextUtils.isEmpty(objId)) {
            // positiveCount is the open tasks of a project, negativeCount those due at or before
            // the bound, and projectsCount the open child projects of a folder.
            return "select  (SELECT COUNT(_id) FROM tasks t2 WHERE t1.isFolder<>1  and  t1.project_id = t2.project_id and t2.isDeleted<>1  and t2.isCompleted<>1 ) AS positiveCount, (SELECT COUNT(_id) FROM tasks t3 WHERE t1.isFolder<>1  and  t1.project_id = t3.project_id and t3.isDeleted<>1  and t3.isCompleted<>1  and t3.dueDate<>0  and t3.dueDate <= ?) AS negativeCount, (SELECT COUNT(_id) FROM projects t4 WHERE t1.isFolder=1  and  t1.project_id = t4.parentFolder and t4.isDeleted<>1  and t4.isFolder<>1  and t4.isCompleted<>1 ) AS projectsCount, * from projects t1 where  (t1.parentFolder ='' or t1.parentFolder is NULL) and t1.isInbox<>1  and t1.isDeleted<>1  order by isFolder DESC , isCompleted ASC , name ASC ";
        }
        return "select  (SELECT COUNT(_id) FROM tasks t2 WHERE t1.isFolder<>1  and  t1.project_id = t2.project_id and t2.isDeleted<>1  and t2.isCompleted<>1 ) AS positiveCount, (SELECT COUNT(_id) FROM tasks t3 WHERE t1.isFolder<>1  and  t1.project_id = t3.project_id and t3.isDeleted<>1  and t3.isCompleted<>1  and t3.dueDate<>0  and t3.dueDate <= ?) AS negativeCount, (SELECT COUNT(_id) FROM projects t4 WHERE t1.isFolder=1  and  t1.project_id = t4.parentFolder and t4.isDeleted<>1  and t4.isFolder<>1  and t4.isCompleted<>1 ) AS projectsCount, * from projects t1 where t1.isInbox<>1  and t1.parentFolder = ? and t1.isDeleted<>1  order by isFolder DESC , isCompleted ASC , name ASC ";
    }
}
