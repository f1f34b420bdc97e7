// Stand-in for ActiveAndroid's Select: the start of a query, "SELECT * FROM" a Model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    /**
     * Takes no columns here; ActiveAndroid's Select can name them.
     */
    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
