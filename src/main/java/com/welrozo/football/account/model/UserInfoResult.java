/*
 * Parses the user profile from the nested result object after super.paser, and stores some of the
 * values through PrefsUtil while parsing.
 */
package com.welrozo.football.account.model;

import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * @desc user info
 */
public class UserInfoResult extends BaseResponse {

    public String idCard;
    public String cardName;
    /**
     * 绑定地址
     */
    public String bindUrl;

    public int showBind;

    public String token;// 用来登陆的密钥

    public int uid;// 用户ID

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 当前的账户余额
     */
    String balance;

    /**
     * VIP标识
     */
    public int vip;

    /**
     * 修改昵称的地址
     */
    public String nicknameSetUrl;

    public JSONArray followLids;// 关注的 lids
    public JSONObject followTids; // 关注的 tids

    /**
     * 绑定信息
     */
    public LinkedList<ThirdPartyBinding> bindList;

    /**
     * 未使用
     */
    public String reserved;

    @Override
    public void paser(JSONObject root) throws Exception {
        super.paser(root);
        JSONObject result = root.optJSONObject("result");
        if (result != null) {
            this.cardName = result.optString("cardname");
            this.idCard = result.optString("idcard");
            this.bindUrl = result.optString("bindurl");
            this.nicknameSetUrl = result.optString("nickname_set_url");
            // Called on every parse that has a result object, with an empty string when
            // nickname_set_url is absent.
            PrefsUtil.save("nick_url", this.nicknameSetUrl);
            // token, nickname and balance default to null when missing, unlike the other strings,
            // which default to empty.
            this.token = result.optString("token", null);

            this.uid = result.optInt("uid");
            this.showBind = result.optInt("show_bind");
            this.nickname = result.optString("nickname", null);
            this.balance = result.optString("balance", null);
            this.vip = result.optInt("vip");
            // followLids and followTids are set only when a follow object is present.
            if (result.optJSONObject("follow") != null) {
                this.followLids = result.optJSONObject("follow").optJSONArray("lids");
                this.followTids = result.optJSONObject("follow").optJSONObject("tids");
            }

            JSONArray bindArray = result.optJSONArray("bind");
            if (bindArray != null) {
                // bindList is created only when a bind array exists; otherwise it is not assigned
                // here.
                bindList = new LinkedList<ThirdPartyBinding>();
                for (int i = 0; i < bindArray.length(); i++) {
                    ThirdPartyBinding binding = new ThirdPartyBinding();
                    // getJSONObject throws for an element that is not an object, which ends the
                    // loop and leaves paser by exception.
                    binding.paser(bindArray.getJSONObject(i));
                    bindList.add(binding);

                    // Each binding's isBind is saved under "channel" plus its number; for example,
                    // channel 2 gives key channel2. Channels 1, 2 and 3 also save bindName under
                    // their own keys.
                    PrefsUtil.save("channel" + binding.channel, binding.isBind);
                    if (binding.channel == 1) {
                        PrefsUtil.save("bp", binding.bindName);
                    }
                    if (binding.channel == 2) {
                        PrefsUtil.save("qq_name", binding.bindName);
                    }
                    if (binding.channel == 3) {
                        PrefsUtil.save("hupu_name", binding.bindName);
                    }
                }
            }

        }
    }
}
