/*
 * Opens the in-app chat conversation through the MCClient singleton and pushes the signed-in
 * account's details to the chat service. updateUserInfo reads the account from GlobalVarData and
 * does nothing when no one is signed in. Otherwise it sends the name and cellphone as standard
 * fields, and the user id plus a gold value as extra fields. It reports the outcome through the
 * supplied callback.
 */
package com.dorvetec.txh.tool;

import android.content.Context;

import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCOptions;
import com.mechat.mechatlibrary.MCUserConfig;
import com.mechat.mechatlibrary.callback.UpdateUserInfoCallback;

import java.util.HashMap;
import java.util.Map;

public class MCUtil {
    /**
     * 打开在线聊天界面
     *
     * @param context
     */
    public static void openChatActivity(Context context) {
        //建立MCOnlineConfig对象
        MCOnlineConfig onlineConfig = new MCOnlineConfig();
        MCOptions mcOptions=new MCOptions(context);
        mcOptions.setShowAgentJoinEvent(true);
        mcOptions.setShowVoiceMessage(true);

        //调用MCClient实例startMCConversationActivity方法开启在线聊天
        MCClient.getInstance()
                .startMCConversationActivity(onlineConfig);
    }

    /**
     * 更新聊天用户信息
     *
     * @param context
     * @param onCallback
     */
    public static void updateUserInfo(Context context, UpdateUserInfoCallback onCallback) {
        Account account = GlobalVarData.getInstance().getAccount();
        if (account != null) {
            //建立MCUserConfig对象
            MCUserConfig mcUserConfig = new MCUserConfig();

            Map<String, String> info = new HashMap<>();
            info.put("realName", account.name);
            info.put("tel", account.cellphone);

            Map<String, String> other = new HashMap<>();
            other.put("userid", account.getUserid());
            // The gold value is the same constant for every account.
            other.put("gold", "10000");

            //调用MCUserConfig的setUserInfo方法，更新用户资料
            mcUserConfig.setUserInfo(context,
                    info, other, onCallback);
        }
    }
}
