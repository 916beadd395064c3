/*
 * Drives a phone-number registration screen. It prefills the phone field and a default province
 * and city, lets the user pick province, city and district from lists served by DistrictManager,
 * requests a verification code, and submits the sign-up form. onCreate must inflate the layout and
 * inject views before initViewValue touches them, and then registers with EventBus so
 * onEventMainThread can enable location pickers as their lists finish loading. The selected
 * province, city and district objects and their list indexes are shared state: the pick dialogs
 * write them, and signin and later dialogs read them. A Handler counts down the resend delay on
 * the code button, one message per second, and a successful sign-up hands the phone and password
 * back to the caller through setResult.
 */
package com.dorvetec.txh.activies;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.event.DistrictEvent;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.ProgressNiftyDialogBuilder;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.SimpleArrayDialog;
import com.dorvetec.txh.db.District;
import com.dorvetec.txh.http.DistrictManager;
import com.dorvetec.txh.http.api.UserApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.http.respondehandler.VerificationCodeResponseHandler;
import com.dorvetec.txh.tool.ActivityUtils;
import com.dorvetec.txh.tool.JsonHepler;
import com.dorvetec.txh.tool.PhoneUtil;
import com.dorvetec.txh.tool.TextUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    protected final static String TAG = RegisterActivity.class.getName();

    @InjectView(R.id.header_text_title)
    TextView titleText;

    @InjectView(R.id.register_edit_cellphone)
    EditText mCellPhoneEdit;

    @InjectView(R.id.register_edit_verification_cdoe)
    EditText mVerificationCodeEdit;

    @InjectView(R.id.register_edit_username)
    EditText mUserNameEdit;

    @InjectView(R.id.register_edit_password)
    EditText mPassWordEdit;

    @InjectView(R.id.register_edit_confirm_password)
    EditText mConfirmPwEdit;

    @InjectView(R.id.user_text_province)
    TextView mProvinceText;

    @InjectView(R.id.user_text_city)
    TextView mCityText;

    @InjectView(R.id.user_text_district)
    TextView mDistrictText;

    @InjectView(R.id.register_layout_cellphone)
    LinearLayout mCellphoneLayout;
    
    @InjectView(R.id.register_layout_verification_code)
    LinearLayout mVerificationCodeLayout;
    
    @InjectView(R.id.register_layout_username)
    LinearLayout mUserNameLayout;
    
    @InjectView(R.id.register_layout_password)
    LinearLayout mPassWordLayout;
    
    @InjectView(R.id.register_layout_confirm_password)
    LinearLayout mConfirmPwLayout;

    
    
    /**
     * Holds the progress dialog of the most recent network request. Each request replaces it, and
     * dismissDialog closes whichever one is current.
     */
    Dialog mDialog = null;
    
    @InjectView(R.id.register_btn_get_verification_code)
    Button mGetVerificationCodeBtn;
    
    @InjectView(R.id.register_btn_signin)
    Button mSigninBtn;
    
    /**
     * Selected province. initDefaultDistrict sets it to a fixed default, and the province dialog
     * replaces it on a new pick. Index -1 means no row has been chosen from the list; the CITY
     * event branch and the dialog's preselected row both read this index.
     */
    protected District mSelectProvice;
    protected int mSelectProvinceIndex=-1;
    

    /**
     * Selected city and its row in the city list. A new province resets the row to 0 and the city
     * to null, and the row is passed to the city dialog as its preselection.
     */
    protected District mSelectCity;
    protected int mSelectCityIndex= -1;
    
    /**
     * Selected district. It is cleared to null whenever the province or city changes, so signin
     * then sends -1 for it.
     */
    protected District mSelectDistrict;
    protected int mSelectDistrictIndex = -1;
        
    /**
     * The views exist only after setContentView and ButterKnife.inject, and initViewValue writes
     * to them, so these calls must stay in this order. EventBus registration here pairs with the
     * unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register);
        ButterKnife.inject(this);
        initViewValue();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering DistrictEvents to an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
    }

    protected void initEvent() {

    }

    /**
     * Presets province and city to fixed ids and names without going through the dialogs. Both
     * list indexes therefore stay -1 while mSelectProvice and mSelectCity are set, and signin can
     * send these ids even if the user never opens a picker. The district text is enabled only if
     * DistrictManager already returns a non-empty district list for this pair; otherwise a later
     * DISTRICT event enables it.
     */
    protected void initDefaultDistrict(){
        long cityid = 2101L;
        long  provinceid = 135L;
        mSelectCity = new District();
        mSelectCity.setId(cityid);
        mSelectCity.setName("\u798f\u5dde\u5e02");
        mSelectCity.setParentid(provinceid);
        mSelectProvice = new District();
        mSelectProvice.setId(provinceid);
        mSelectProvice.setName("\u798f\u5efa");
        mSelectProvice.setParentid(0L);
        mCityText.setText(mSelectCity.getName());
        mProvinceText.setText(mSelectProvice.getName());
        // Both texts are enabled here whether or not initProvices succeeded in initViewValue.
        mProvinceText.setEnabled(true);
        mCityText.setEnabled(true);

        //触发城市列表加载
        DistrictManager.getInstance().initCity(provinceid);
        
        //触发区县列表加载
        List<District> districs = DistrictManager.getInstance().initDistricts(provinceid, cityid);
        if(districs != null && districs.size() > 0){
            mDistrictText.setEnabled(true);
        }
    }
    
    /**
     * EventBus calls this on the main thread for each posted DistrictEvent, which is why it can
     * change views directly. PROVICE and DISTRICT simply enable their text. CITY acts only when a
     * province was picked from the list and the event's parentid equals that province's id. In
     * that case the city list is fetched again, and the city text is enabled if the list has
     * entries. While the default province from initDefaultDistrict is in place, the index is -1
     * and a CITY event changes nothing.
     */
    public void onEventMainThread(DistrictEvent event){
        switch(event.type ){
        case DistrictEvent.PROVICE:
            mProvinceText.setEnabled(true);
            break;
        case DistrictEvent.CITY:
            if(mSelectProvinceIndex != -1){
                District district = DistrictManager.getInstance().getProvince(mSelectProvinceIndex);
                if(district != null && district.getId().longValue() == event.parentid){
                    //触发城市列表加载
                    List<District> districs = DistrictManager.getInstance().initCity(district.getId());
                    if(districs != null && districs.size() > 0){                    
                        mCityText.setEnabled(true);
                    }
                }
            }
            break;
        case DistrictEvent.DISTRICT:
            mDistrictText.setEnabled(true);
            break;
        default:break;
        
        }
    
    }
    /**
     * One click target for the three location texts; it dispatches on the view id to the matching
     * picker.
     */
    @OnClick({R.id.user_text_province ,R.id.user_text_city , R.id.user_text_district})
    public void selectDistrict(View v){
        switch(v.getId()){
           case R.id.user_text_province:
               selectProvice();
               break;
           case R.id.user_text_city:
               selectCity();
               break;
           case R.id.user_text_district:
               selectDistrict();
               break;
           default:
               break;
        }
    }
    
    
    
    /**
     * All three pickers start disabled and are switched on only once their data is available. The
     * province picker turns on when initProvices reports true; the others are enabled by
     * initDefaultDistrict or by later DistrictEvents. initDefaultDistrict runs last because it
     * overwrites the province and city texts and enabled states set here.
     */
    protected void initViewValue() {
        titleText.setText(R.string.user_register);
        mCellPhoneEdit.setText(PhoneUtil.getPhoneNumber(this));
        
        mProvinceText.setEnabled(false);
        mCityText.setEnabled(false);
        mDistrictText.setEnabled(false);
        
        boolean result = DistrictManager.getInstance().initProvices();
        if(result){
            mProvinceText.setEnabled(true);
        }
                
        initDefaultDistrict();
    }

    @OnClick(R.id.header_layout_back)
    public void onLeftClick(){
        finish();
    }
    
    @OnClick(R.id.register_text_protocol)
    public void toProtocol(){
        ActivityUtils.toActivity(this, ProtocolActivity.class);
    }
    
    /**
     * An empty phone field only moves focus there, and nothing is sent. Otherwise a progress
     * dialog is shown and the code request runs. On success, the phone field is disabled so that
     * signin submits the number the code was requested for, the sign-in button is enabled, and the
     * countdown starts. On failure, only the dialog is closed and any response text is shown, so
     * the code button stays usable for a retry.
     */
    @OnClick(R.id.register_btn_get_verification_code)
    public void getVerificationCode() {
        String cellphone = mCellPhoneEdit.getText().toString();
        
        if(TextUtil.isEmptyString(cellphone)){
            mCellPhoneEdit.requestFocus();
        }else{
            mDialog = new ProgressNiftyDialogBuilder(this);
            mDialog.show();
            new UserApi().getVerificationCode(UserApi.VerificationCode.SIGNIN_CODE_TYPE, cellphone, new VerificationCodeResponseHandler(){
                @Override
                public void onSuccess(int statusCode, String message) {
                    mSigninBtn.setEnabled(true);
                    mCellPhoneEdit.setEnabled(false);
                    if(!TextUtil.isEmptyString(message)){
                        Toast.makeText(RegisterActivity.this,message,Toast.LENGTH_SHORT).show(); ;
                    }
                    dismissDialog();
                    
                    // Sent without delay, so the first tick immediately shows the label with (30s)
                    // and the countdown runs from 30.
                    Message msg = handler.obtainMessage();
                    msg.what = 11;
                    msg.arg1 = 30;
                    handler.sendMessage(msg);
                    mGetVerificationCodeBtn.setEnabled(false);
                }
                
                @Override
                public void onFailureMessage(int statusCode, String responseString,
                        Throwable throwable) {
                    dismissDialog();
                    if (!TextUtil.isEmptyString(responseString)) {
                        Toast.makeText(RegisterActivity.this, responseString,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        
    }

    protected void dismissDialog(){
        // The null check covers a call made before any request has created a dialog.
        if(mDialog != null){
            mDialog.dismiss();
        }
    }
    /**
     * compareVerificationCode runs first. The fields are then checked in a fixed order: name,
     * code, phone, password, confirmation, a length of at least 6, and a match between password
     * and confirmation. Checking stops at the first failure, with a toast and focus on that field.
     * For example, the password "abcde" passes the emptiness checks but stops at the length check,
     * with focus on the password field.
     */
    @OnClick(R.id.register_btn_signin)
    public void signin() {
        if(compareVerificationCode()){
            final String name = mUserNameEdit.getText().toString();
            final String password = mPassWordEdit.getText().toString();
            final String confirmPw = mConfirmPwEdit.getText().toString();
            final String cellPhone = mCellPhoneEdit.getText().toString();
            final String verificationCode = mVerificationCodeEdit.getText().toString();
            
            // -1 marks a level with no selection. With the defaults from initDefaultDistrict,
            // province and city carry fixed ids while district stays -1 until one is picked.
            long province_id = -1L;
            if(mSelectProvice != null && mSelectProvice.getId() != null){
                province_id = mSelectProvice.getId();
            }
            long city_id = -1L;
            if(mSelectCity != null && mSelectCity.getId() != null){
                city_id = mSelectCity.getId();
            }
            long district_id = -1L;
            if(mSelectDistrict != null && mSelectDistrict.getId() != null){
                district_id = mSelectDistrict.getId();
            }
            
            if(TextUtil.isEmptyString(name)){
                Toast.makeText(this, R.string.name_not_null, Toast.LENGTH_SHORT).show();
                mUserNameEdit.requestFocus();
            }else if(TextUtil.isEmptyString(verificationCode)){
                Toast.makeText(this, R.string.verification_code_not_null, Toast.LENGTH_SHORT).show();
                mVerificationCodeEdit.requestFocus();
            }else if(TextUtil.isEmptyString(cellPhone)){
                Toast.makeText(this, R.string.cellphone_is_not_empty, Toast.LENGTH_SHORT).show();
                mCellPhoneEdit.requestFocus();
            }else if(TextUtil.isEmptyString(password)){
                Toast.makeText(this, R.string.password_not_null, Toast.LENGTH_SHORT).show();
                mPassWordEdit.requestFocus();
            }else if(TextUtil.isEmptyString(confirmPw)){
                Toast.makeText(this, R.string.confirm_password_not_null, Toast.LENGTH_SHORT).show();
                mConfirmPwEdit.requestFocus();
            }else if(password.length() < 6){
                Toast.makeText(this, R.string.password_length_short, Toast.LENGTH_SHORT).show();
                mPassWordEdit.requestFocus();
            }else if(!password.equals(confirmPw)){
                Toast.makeText(this, R.string.confirm_the_password_and_password_are_different, Toast.LENGTH_SHORT).show();
                mPassWordEdit.requestFocus();
            }else{
                mDialog = new ProgressNiftyDialogBuilder(this);
                mDialog.show();
                new UserApi().signup(cellPhone, name,password,
                        verificationCode,
                        province_id,
                        city_id, district_id,
                        new TxhHttpResponseHandler(){
                    // The dialog is closed before parsing. A malformed body only logs the
                    // JSONException, and the screen still finishes with RESULT_OK, returning the
                    // phone and password under the extras "cellphone" and "password".
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String responseString) {
                        dismissDialog();
                        try {
                            JSONObject responseJson = new JSONObject(responseString);
                            JSONObject datajson = JsonHepler.getJSONObject(responseJson, "data");
                            String message = JsonHepler.getString(datajson, "message");
                            if(!TextUtil.isEmptyString(message)){
                                Toast.makeText(RegisterActivity.this,message,Toast.LENGTH_SHORT).show(); 
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        Intent intent = new Intent();
                        intent.putExtra("cellphone", cellPhone);
                        intent.putExtra("password", password);
                        RegisterActivity.this.setResult(RESULT_OK,intent);
                        RegisterActivity.this.finish();
                        
                    }
                    @Override
                    public void onFailureMessage(int statusCode, String responseString,
                            Throwable throwable) {
                        if (!TextUtil.isEmptyString(responseString)) {
                        Toast.makeText(RegisterActivity.this,
                                responseString, Toast.LENGTH_SHORT).show();
                        }
                        dismissDialog();
                        // Status 403 sends focus back to the verification code field.
                        if(statusCode == 403){
                            mVerificationCodeEdit.requestFocus();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true for any non-empty text. The code itself goes to UserApi.signup, whose 403
     * failure is answered by focusing this field. An empty field gives a toast and false, which
     * makes signin do nothing else.
     */
    protected boolean compareVerificationCode(){

        String code = mVerificationCodeEdit.getText().toString();
        if(TextUtil.isEmptyString(code)){
            Toast.makeText(RegisterActivity.this,R.string.please_input_verification_code,Toast.LENGTH_SHORT).show(); 
            return false;
        }
        return true;
    }

    // 10: reset the button, 11: countdown tick with remaining seconds in arg1
    Handler handler = new Handler(){
        // A tick with arg1 = n > 0 shows the label with (ns), keeps the button disabled and
        // schedules the next tick one second later with n - 1. When n is 1, arg1 is not set, so
        // the message from obtainMessage carries 0. A tick of 0 schedules message 10 one more
        // second later, which restores the label and re-enables the button. Starting from 30, the
        // labels run from 30s down to 1s, and the reset arrives about two seconds after 1s is
        // shown.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case 10:
                mGetVerificationCodeBtn.setText(R.string.obtain_verification_code);
                mGetVerificationCodeBtn.setEnabled(true);
                break;
            case 11:
                int second = msg.arg1;
                if(second == 0){
                    this.sendEmptyMessageDelayed(10, 1000);
                }else{
                    mGetVerificationCodeBtn.setText(String.format("%s(%ss)", getString(R.string.obtain_verification_code),second));
                    mGetVerificationCodeBtn.setEnabled(false);
                    Message message = handler.obtainMessage();
                    message.what = 11;
                    if(second > 1){
                        message.arg1 = second - 1;
                    }
                    handler.sendMessageDelayed(message,1000);
                }
            default: break;
            }
        }
    };
    
    /**
     * Opens no dialog while the province list is missing or empty. Picking the row already
     * selected changes nothing. A new row sets the province and resets city and district to their
     * prompts, with null selections, index 0 and both texts disabled. It then asks DistrictManager
     * for that province's cities and enables the city text if any exist. setCurrentId preselects
     * the row at mSelectProvinceIndex, which is -1 before any pick.
     */
    protected void selectProvice(){
        String[] listArray = DistrictManager.getInstance().getProviceArray();
        if(listArray == null || listArray.length <= 0){
            return;
        }else{
            SimpleArrayDialog districtDialog = new SimpleArrayDialog(this,getString(R.string.please_select_province) , 
                    listArray);
            districtDialog.setListener(new SimpleArrayDialog.OnDialogDismissListener() {
                
                @Override
                public void onDismiss(int index, String data) {
                    if(index != mSelectProvinceIndex){
                        mProvinceText.setText(data);
                        mSelectProvinceIndex = index;
                        mSelectProvice = DistrictManager.getInstance().getProvince(mSelectProvinceIndex);
                        
                        mCityText.setText(R.string.please_select_city);
                        mCityText.setEnabled(false);
                        mSelectCityIndex = 0;
                        mSelectCity = null;
                        
                        mSelectDistrictIndex = 0;
                        mDistrictText.setText(R.string.please_select_district);
                        mSelectDistrict = null;
                        mDistrictText.setEnabled(false);
                                                
                        if(mSelectProvice != null && mSelectProvice.getId() != null){
                            List<?extends District> districtList = DistrictManager.getInstance().initCity(mSelectProvice.getId());
                            if(districtList != null && districtList.size() > 0){
                                mCityText.setEnabled(true);
                                District defualtCity = districtList.get(0);
                                // Starts loading districts for the first city in the list unless
                                // its id is 0. The result is not used here, and the district text
                                // stays disabled until a city is picked or a DISTRICT event
                                // arrives.
                                if(defualtCity != null && defualtCity.getId().longValue() != 0L){
                                    DistrictManager.getInstance().getDistricts(mSelectProvice.getId(), defualtCity.getId());
                                }
                            }
                        }
                        
                    }
                }
            });
            districtDialog.setCurrentId(mSelectProvinceIndex);
            districtDialog.show();
        }
    
    }
    /**
     * Needs a selected province with an id; without one, or with no cities, no dialog opens.
     * Unlike the province dialog, every dismissal applies the choice, even the same row. It clears
     * the district, resolves mSelectCity from the province id and the chosen index, and loads that
     * city's districts. The district text is enabled only when that list is non-empty; an empty
     * list leaves its enabled state as it was.
     */
    protected void selectCity(){
        if(mSelectProvice != null && mSelectProvice.getId() != null){
            String[] listArray = DistrictManager.getInstance().getCityArray(mSelectProvice.getId());
            if(listArray == null || listArray.length <= 0){
                return;
            }else{
                SimpleArrayDialog districtDialog = new SimpleArrayDialog(this,getString(R.string.please_select_city) , 
                                    listArray);
                districtDialog.setListener(new SimpleArrayDialog.OnDialogDismissListener() {
                    
                    @Override
                    public void onDismiss(int index, String data) {
                        
                        mCityText.setText(data);
                        mSelectCityIndex = index;
                        mSelectDistrictIndex = 0;
                        mDistrictText.setText(R.string.please_select_district);
                        mSelectDistrict = null;
                        
                        if(mSelectProvice != null && mSelectProvice.getId() != null){
                            mSelectCity = DistrictManager.getInstance().getCity(mSelectProvice.getId(), mSelectCityIndex);
                            if(mSelectCity != null && mSelectCity.getId() != null){
                                List<?extends District> districtList = DistrictManager.getInstance().initDistricts(
                                    mSelectProvice.getId(),mSelectCity.getId());
                                if(districtList != null && districtList.size() > 0){
                                    mDistrictText.setEnabled(true);
                                }
                            }
                        }
                    }
                });
            districtDialog.setCurrentId(mSelectCityIndex);
            districtDialog.show();
            }
        }
    }
    
    /**
     * Opens no dialog unless a city with an id and a province with a parent id are selected, or
     * when the district list is missing or empty. The province and city ids are captured as
     * finals, so the chosen row is resolved against the pair the list was built from, even if the
     * selection changes while the dialog is open.
     */
    protected void selectDistrict(){
        if(mSelectCity  == null || mSelectCity.getId() == null){
            return;
        }else{
            if(mSelectProvice == null || mSelectProvice.getParentid() == null){
                return;
            }
            final long proviceid = mSelectProvice.getId();
            final long cityid = mSelectCity.getId();
            String[] listArray = DistrictManager.getInstance().getDistrictArray(proviceid, cityid);
            // An empty or missing district list opens no dialog.
            if(listArray == null || listArray.length <= 0){
                return;
            }else{
                SimpleArrayDialog districtDialog = new SimpleArrayDialog(this,getString(R.string.please_select_district) , 
                                    listArray);
                districtDialog.setListener(new SimpleArrayDialog.OnDialogDismissListener() {
                    
                    @Override
                    public void onDismiss(int index, String data) {
                        mDistrictText.setText(data);
                        mSelectDistrictIndex = index;
                        mSelectDistrict = DistrictManager.getInstance().getDistrict(proviceid, cityid,mSelectDistrictIndex);
                    }
                });
                districtDialog.setCurrentId(mSelectDistrictIndex);
                districtDialog.show();
            }
        }
    }
}
