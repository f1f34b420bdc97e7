// Stand-in for LeanCloud's FindCallback: receives a query's results on the main thread.
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {

    /** On success list is non-null and e is null; on failure list is null. */
    public abstract void done(List<T> list, AVException e);
}
