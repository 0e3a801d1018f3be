package com.dorvira.teamup.data.model;

/**
 * Organization 관련 정보중 자신이 속한 Depth의 부모에 대한 정보를 가진다.
 */
public class ParentInfo extends DepartmentInfo {
    /**
     * Carried alongside the inherited DepartmentInfo fields. It has no JSON annotation.
     */
    public String parentName;
}
