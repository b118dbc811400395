/*
 * Carries four Strings (name, phone, title and content) through plain getters and setters, with no
 * checks.
 */
package cn.solvelia.jkdl.dz.model;

public class ArtificialTriageModel {
    private String name;
    /**
     * triagephone is a String, so leading zeros and symbols in a number are kept as typed, and
     * nothing validates it.
     */
    private String triagephone;
    private String triageTitle;
    private String triageContent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTriagephone() {
        return triagephone;
    }

    public void setTriagephone(String triagephone) {
        this.triagephone = triagephone;
    }

    public String getTriageTitle() {
        return triageTitle;
    }

    public void setTriageTitle(String triageTitle) {
        this.triageTitle = triageTitle;
    }

    public String getTriageContent() {
        return triageContent;
    }

    public void setTriageContent(String triageContent) {
        this.triageContent = triageContent;
    }
}
