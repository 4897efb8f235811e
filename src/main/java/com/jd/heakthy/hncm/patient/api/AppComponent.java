/*
 * Declares one member-injection entry point per target type: a caller passes an object it already
 * created and the component fills that object's injectable fields. Java picks the overload by the
 * argument's static type, so the declared type decides which fields get set. DaggerAppComponent
 * implements every method here. Most targets receive a MainRepository; VideoInquireHelper receives
 * a video repository, and FaceVerifyActivity also receives an HwApiService.
 */
package com.jd.heakthy.hncm.patient.api;

import com.jd.heakthy.hncm.patient.App;
import com.jd.heakthy.hncm.patient.api.inquire.VideoInquireHelper;
import com.jd.heakthy.hncm.patient.push.GtIntentService;
import com.jd.heakthy.hncm.patient.push.PushHolder;
import com.jd.heakthy.hncm.patient.ui.FaceVerifyActivity;
import com.jd.heakthy.hncm.patient.ui.HomeActivity;
import com.jd.heakthy.hncm.patient.ui.home.HomeAdapter;
import com.jd.heakthy.hncm.patient.ui.home.HomeContractor;
import com.jd.heakthy.hncm.patient.ui.home.HomeFragment;
import com.jd.heakthy.hncm.patient.ui.mine.MineContractor;
import com.jd.heakthy.hncm.patient.ui.msg.MessageFragment;
import com.jd.heakthy.hncm.patient.ui.my_doc.AIMyInquiryRecord;
import com.jd.heakthy.hncm.patient.ui.my_doc.FragmentMyDoctor;
import com.jd.heakthy.hncm.patient.ui.my_doc.FragmentMyDoctorDynamic;
import com.jd.heakthy.hncm.patient.ui.my_doc.FragmentMyDoctorFollow;
import com.jd.heakthy.hncm.patient.ui.settings.AboutActivity;
import com.jd.heakthy.hncm.patient.ui.settings.EditNameContractor;
import com.jd.heakthy.hncm.patient.ui.settings.NicknameContract;

public interface AppComponent {
    void inject(PushHolder holder);

    void inject(AboutActivity activity);

    void inject(HomeFragment homeFragment);

    void inject(FragmentMyDoctorFollow fragmentMyDoctorFollow);

    void inject(FragmentMyDoctorDynamic fragmentMyDoctorDynamic);

    void inject(MessageFragment fragment);

    void inject(App application);

    /**
     * Presenters are plain objects the component never creates, so each must call inject on itself
     * before it touches its repository fields.
     */
    void inject(HomeContractor.Presenter presenter);

    void inject(HomeActivity.HomePresenter presenter);

    void inject(NicknameContract.NicknamePresenter presenter);

    void inject(MineContractor.Presenter presenter);

    void inject(GtIntentService service);

    void inject(VideoInquireHelper helper);

    void inject(FragmentMyDoctor fragmentMyDoctor);

    void inject(FaceVerifyActivity faceVerifyActivity);

    void inject(HomeAdapter.ItemViewHeader itemViewHeader);

    void inject(AIMyInquiryRecord inquiryRecord);

    void inject(EditNameContractor.Presenter presenter);

}
