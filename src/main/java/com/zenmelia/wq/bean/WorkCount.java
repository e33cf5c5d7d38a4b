/*
 * Holds counts of work orders in three states (in progress, done and not done) plus a service item
 * label, each stored and returned as set.
 */
package com.zenmelia.wq.bean;

import java.io.Serializable;

public class WorkCount implements Serializable {

        /**
         * These counts are ints that start at 0, so an unset count reads as zero rather than as
         * missing.
         */
        private int doing;
        private int done;
        private int undone;

        /**
         * The only non-numeric field; it stays null until setServiceItem is called.
         */
        private String serviceItem;

        public void setDoing(int doing) {
            this.doing = doing;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public void setUndone(int undone) {
            this.undone = undone;
        }

        public int getDoing() {
            return doing;
        }

        public int getDone() {
            return done;
        }

        public int getUndone() {
            return undone;
        }

        public String getServiceItem() {
            return serviceItem;
        }

        public void setServiceItem(String serviceItem) {
            this.serviceItem = serviceItem;
        }

}
