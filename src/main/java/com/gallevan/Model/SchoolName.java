/*
 * Holds a school id and name that are set by the constructor and can be replaced by the setters,
 * whose names use lowercase spellings.
 */
package com.gallevan.Model;

public class SchoolName {
    String schoolId;
    String lawSchoolName;

    public SchoolName(String schoolId, String lawSchoolName) {
        this.schoolId = schoolId;
        this.lawSchoolName = lawSchoolName;
    }

    public String getLawschoolname() {
        return lawSchoolName;
    }

    public String getSchoolid() {
        return schoolId;
    }

    public void setLawschoolname(String lawschoolname) {
        this.lawSchoolName = lawschoolname;
    }

    public void setSchoolid(String schoolid) {
        this.schoolId = schoolid;
    }
}
