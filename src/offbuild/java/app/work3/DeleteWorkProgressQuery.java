package app.work3;

import database.Database;
import support.SharedSqliteStatement;

public final class DeleteWorkProgressQuery extends SharedSqliteStatement {

    // 0 deletes the progress of one work spec, any other value deletes all progress
    public final int queryType;

    public DeleteWorkProgressQuery(Database database, int queryType) {
        super(database);
        this.queryType = queryType;
    }

    @Override
    public final String createQuery() {
        // Only the type 0 query has a placeholder, so callers must bind work_spec_id there and
        // bind nothing for the others.
        switch (this.queryType) {
            case 0:
                return "DELETE from WorkProgress where work_spec_id=?";
            default:
                return "DELETE FROM WorkProgress";
        }
    }
}
