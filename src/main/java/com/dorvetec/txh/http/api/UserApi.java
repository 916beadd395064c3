/*
 * Builds account requests for verification codes, sign-up, sign-in, sign-out, password reset and
 * password change. Each one sends a JSON string under "data" through an inherited post or patch
 * helper. The password flows share one sequence: non-password fields go into a JSONObject on the
 * caller's thread, and AESUtil.encode runs on mHttpClient's thread pool. The result is then posted
 * to a main-looper Handler, which adds the encoded password and issues the request. mHandler is
 * static, so every instance shares it.
 */
package com.dorvetec.txh.http.api;

import android.os.Handler;

import com.dorvetec.txh.TXHApplication;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.dorvetec.txh.tool.AESUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends BaseApi {

    protected static final String GET_VERIFICATION_CODE = "get_verification_code";

    protected static final String SIGNUP = "signup";

    protected static final String SIGNIN = "signin";

    protected static final String SIGNOUT = "signout";

    protected static final String FORGET_PASSWORD = "forget_password";

    protected static final String CHANGE_PASSWORD = "change_password";

    /**
     * Stays null until getDefaultHandler first runs, then is reused by every UserApi instance.
     */
    protected static Handler mHandler = null;

    /**
     * Binds to the main looper of TXHApplication.mContext on first call, so that context must
     * already be set by then.
     */
    protected static Handler getDefaultHandler() {
        if (mHandler == null) {
            mHandler = new Handler(TXHApplication.mContext.getMainLooper());
        }
        return mHandler;
    }

    /**
     * 验证码类型
     */
    public class VerificationCode {
        public static final int SIGNIN_CODE_TYPE = 1;
        public static final int FORGET_PASSWORD_CODE_TYPE = 2;
        public static final int CHANGE_PASSWORD_CODE_TYPE = 3;
    }

    /**
     * No background step is used: the JSON is built and posted on the caller's thread. A
     * JSONException is only printed, and the request still goes out with whatever fields were
     * added.
     */
    public void getVerificationCode(int codeType, String cellphone, ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        try {
            json.put("verification_type", codeType);
            json.put("cellphone", cellphone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());

        post(GET_VERIFICATION_CODE, params, responseHandler);
    }

    /**
     * A value of -1 for province_id, city_id or district_id leaves that key out of the JSON. For
     * example, province 11 with city -1 and district -1 sends only province_id of the three.
     */
    public void signup(final String cellPhone, final String userName, final String password, final String verificationCode, final long province_id, final long city_id, final long district_id, final ResponseHandlerInterface responseHandler) {
        final JSONObject json = new JSONObject();
        try {
            json.put("cellphone", cellPhone);
            json.put("username", cellPhone);// 使用cellphone作为用户名
            json.put("name", userName);
            json.put("verification_code", verificationCode);
            if (province_id != -1) {
                json.put("province_id", province_id);
            }
            if (city_id != -1) {
                json.put("city_id", city_id);
            }
            if (district_id != -1) {
                json.put("district_id", district_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Its return value is ignored; it is called before mHttpClient is read, and the thread
        // pool used next comes from that field.
        getDefaultHttpClient();
        mHttpClient.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                // Encoding runs off the caller's thread, and only its result crosses back to the
                // main looper, where params are built.
                final String encode = AESUtil.encode(password);
                getDefaultHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        RequestParams params = new RequestParams();
                        // post sits inside the try, so if adding the password throws, no sign-up
                        // request is made and the handler gets no callback.
                        try {
                            json.put("password", encode);
                            params.put("data", json.toString());

                            post(SIGNUP, params, responseHandler);
                        } catch (JSONException e) {
                        }

                    }
                });
            }
        });

    }

    /**
     * Sends remember=1 on every sign-in and uses patch rather than post. It follows the same
     * encode-then-main-thread sequence as signup.
     */
    public void signin(final String username, final String password, final ResponseHandlerInterface responseHandler) {
        final JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("remember", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getDefaultHttpClient();
        mHttpClient.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                final String encode = AESUtil.encode(password);
                getDefaultHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        RequestParams params = new RequestParams();
                        try {
                            json.put("password", encode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.put("data", json.toString());

                        patch(SIGNIN, params, responseHandler);
                    }
                });
            }
        });
    }

    public void signout(ResponseHandlerInterface responseHandler) {
        // No body is sent; null goes straight to patch.
        patch(SIGNOUT, null, responseHandler);
    }


    /**
     * Identifies the account by cellphone plus verification_code and sends only the new encoded
     * password, with no old password.
     */
    public void frogetPassword(final String cellphone, final String password, final String verification_code, final ResponseHandlerInterface responseHandler) {
        final JSONObject json = new JSONObject();
        try {
            json.put("cellphone", cellphone);
            json.put("verification_code", verification_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getDefaultHttpClient();
        mHttpClient.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                final String encode = AESUtil.encode(password);
                getDefaultHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        RequestParams params = new RequestParams();
                        try {
                            json.put("password", encode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.put("data", json.toString());

                        patch(FORGET_PASSWORD, params, responseHandler);
                    }
                });
            }
        });
    }


    /**
     * The JSON carries no cellphone or username, only the verification code and the two encoded
     * passwords.
     */
    public void changePassword(final String old_password, final String new_password, final String verification_code, final ResponseHandlerInterface responseHandler) {
        final JSONObject json = new JSONObject();
        try {
            json.put("verification_code", verification_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getDefaultHttpClient();
        mHttpClient.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                // Both passwords are encoded in one background task, so a single handler post adds
                // them together.
                final String oldpassword = AESUtil.encode(old_password);
                final String newpassword = AESUtil.encode(new_password);
                getDefaultHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        RequestParams params = new RequestParams();
                        try {
                            json.put("old_password", oldpassword);
                            json.put("new_password", newpassword);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.put("data", json.toString());

                        patch(CHANGE_PASSWORD, params, responseHandler);
                    }
                });
            }
        });
    }
}
