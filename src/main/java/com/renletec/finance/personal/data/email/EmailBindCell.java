/*
 * Holds the data shapes for email binding: a reply cell with id/value/edit_mark rows, and a
 * request entity that maps one field id to the new email. It also holds an event bean that carries
 * a class name.
 */
package com.renletec.finance.personal.data.email;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Bean;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.personal.cell.OperationEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class EmailBindCell extends Cell {

    public List<DataInvoker> data;

    public static class DataInvoker {
        public String id;
        public String value;
        public int edit_mark;
    }

    public static class EmailBindEntity extends OperationEntity {
        /**
         * The request body has a single entry, keyed by the field id, whose value is the email.
         */
        Map<String, String> data = new HashMap<>();

        public EmailBindEntity(Context c, String id, String email) {
            super(c);
            data.put(id, email);
            // Set after super(c), so it replaces any operation value the parent constructor
            // assigned.
            operation = 2;
        }
    }

    public static class EmailBindBean extends Bean {
        public String className;

        public EmailBindBean(String cn) {
            className = cn;
        }
    }
}
