/*
 * Home banner response that splits BannerInfoEntity items into top, middle and bottom lists. Each
 * list is null until it is filled.
 */
package com.jd.heakthy.hncm.patient.api.home;

import java.io.Serializable;
import java.util.List;

public class NewHomeBannerResponse implements Serializable {

    public List<BannerInfoEntity> topBannerVOs;

    public List<BannerInfoEntity> middleBannerVOs;

    public List<BannerInfoEntity> bottomBannerVOs;
}
