/*
 * Serializable record of one expert: string profile fields plus two lists of
 * ConsultationCategoryBean, one for immediate and one for ordered consultation. The element type
 * is itself Serializable, so an ExpertBean can be written out whole, provided the stored List
 * implementations are serializable too.
 */
package com.galnefen.msu.http.bean;

import java.io.Serializable;
import java.util.List;

public class ExpertBean implements Serializable {
    private String id;
    private String name;
    private String nube;
    private String userPhoto;
    private String hospital;
    private String department;
    private String positional;
    private String expertDesc;
    /**
     * Both category lists are null when unset, so callers must check before iterating; the getters
     * return the stored reference, not a copy or an empty list.
     */
    private List<ConsultationCategoryBean> canImmediateCategory;
    private List<ConsultationCategoryBean> canOrderCategory;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNube() { return nube; }
    public void setNube(String nube) { this.nube = nube; }
    public String getUserPhoto() { return userPhoto; }
    public void setUserPhoto(String userPhoto) { this.userPhoto = userPhoto; }
    public String getHospital() { return hospital; }
    public void setHospital(String hospital) { this.hospital = hospital; }
    public String getDepartment() { return department; }
    public void setDepartment(String department) { this.department = department; }
    public String getPositional() { return positional; }
    public void setPositional(String positional) { this.positional = positional; }
    public String getExpertDesc() { return expertDesc; }
    public void setExpertDesc(String expertDesc) { this.expertDesc = expertDesc; }
    /**
     * Returns the live list, so edits through it change this bean.
     */
    public List<ConsultationCategoryBean> getCanImmediateCategory() { return canImmediateCategory; }
    public void setCanImmediateCategory(List<ConsultationCategoryBean> canImmediateCategory) { this.canImmediateCategory = canImmediateCategory; }
    public List<ConsultationCategoryBean> getCanOrderCategory() { return canOrderCategory; }
    public void setCanOrderCategory(List<ConsultationCategoryBean> canOrderCategory) { this.canOrderCategory = canOrderCategory; }
}
