/*
 * Serializable department node that can hold nested child departments. The static factory fills
 * only the name, id and level, so subDepartList stays null until a caller assigns it.
 */
package com.jd.heakthy.hncm.patient.api.common;

import java.io.Serializable;
import java.util.List;

public class DepartmentHitDTOEntity implements Serializable {

    public String thirdDepartName;
    public String thirdDepartId;
    public int departLevel;
    /**
     * Children use the same type, so departments can nest to any depth; departLevel is whatever
     * value the caller passes in.
     */
    public List<DepartmentHitDTOEntity> subDepartList;

    public static DepartmentHitDTOEntity createDepartmentEntity(String thirdDepartName, String thirdDepartId, int departLevel) {
        DepartmentHitDTOEntity departmentHitDTOEntity = new DepartmentHitDTOEntity();
        departmentHitDTOEntity.thirdDepartId = thirdDepartId;
        departmentHitDTOEntity.thirdDepartName = thirdDepartName;
        departmentHitDTOEntity.departLevel = departLevel;
        return departmentHitDTOEntity;
    }
}
