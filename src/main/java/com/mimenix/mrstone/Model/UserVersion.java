/*
 * Holds an id, a long version code and a flag that is set as an int but read back as a boolean.
 */
package com.mimenix.mrstone.Model;

public class UserVersion {

    String id;
    long version_code;
    int is_force;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getVersion_code() {
        return version_code;
    }

    public void setVersion_code(long version_code) {
        this.version_code = version_code;
    }

    /**
     * Only 0 reads as false; any other value, such as 2 or -1, reads as true.
     */
    public boolean getIs_force() {
        if (is_force==0)
            return false;
        else
            return true;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }
}
