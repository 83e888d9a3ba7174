/*
 * Wraps the Facebook Android SDK for one host activity. init sets up the shared state that every
 * later call uses: it creates the callback manager, registers one login callback, and builds the
 * share and invite dialogs. login, bind and sharePhoto record a pending action in mPendingAction
 * before starting a login; the login callback reads that action to hand the user id to NetHandler
 * for login or bind, or to retry a queued photo share. Share, invite and login results go to one
 * stored listener, which is cleared after it is called. The friend queries pass raw JSON strings
 * to their listeners, and some of them record paging links in nextStr and previousStr so that
 * getNextLimitInfo and getPreviousLimitInfo can fetch neighbouring pages over Volley.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.util.DebugLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareFeedContent;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each kind of request keeps one listener field, and a new call of the same kind overwrites that
 * field. If a second login or share starts before the first one returns, the first caller is never
 * notified.
 */
public class Facebook {

    /**
     * Created in init and given to the login manager and every dialog. onActivityResult
     * dereferences it, so init must run before any activity result is forwarded.
     */
    public CallbackManager mCallbackManager;

    /**
     * Set only by init. It is used later as the context for NetHandler calls and for the
     * publish-permission login in sharePhoto.
     */
    Activity mActivity;
    /**
     * mAccessToken and mUserId are filled only by a successful login callback. Until then
     * getUserId returns null, and logout does not clear either field.
     */
    AccessToken mAccessToken;
    String mUserId;

    /**
     * Names what the next login result should trigger. login sets LOGIN, bind sets BIND, and
     * sharePhoto sets POST_PHOTO when it lacks publish permission.
     */
    enum Action {
        NONE,
        LOGIN,
        BIND,
        POST_PHOTO,
        POST_LINK,
    }
    /**
     * Every login callback branch resets this field to NONE after dispatching, so one login result
     * is routed to only one pending request.
     */
    Action mPendingAction = Action.NONE;

    /**
     * These listeners wait for an asynchronous result. Each is set to null right after it is
     * called once.
     */
    OnLogin mLoginListener;
    OnBind mBindListener;
    OnInvite mInviteListener;

    /**
     * Built once in init and reused by every share method. Each share call registers shareCallback
     * on it again before or after showing.
     */
    private ShareDialog mShareDialog;
    private AppInviteDialog mAppInviteDialog;
    /**
     * Photo content that is waiting to be posted. It survives a publish-permission login so that
     * the success callback can post it through sharePhotoImp, and it is set to null once the
     * dialog or ShareApi accepts it.
     */
    private SharePhotoContent mSharePhotoContent;

    public static final int PERMISSION_LOGIN = 0;
    public static final int PERMISSION_SHARE = 1;

    /** 获取好友信息回调*/
    com.zenranex.joy.Facebook.OnMyAppFriendsInfoRequest mOnMyAppFriendsInfoRequest;

    /**
     * One callback is shared by shareLink, sharePhoto and shareFeed. It reports only through
     * mShareListener and then clears it, so success, cancel and error each notify the most recent
     * share caller once. When no listener is stored, the result is only logged.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            DebugLog.log("facebook分享成功, 结果:" + result);
            if(mShareListener != null) {
                mShareListener.onShare(true);
                mShareListener = null;
            }
        }

        @Override
        public void onCancel() {
            Log.d("JoySdk", "facebook取消分享");
            if(mShareListener != null) {
                mShareListener.onShare(false);
                mShareListener = null;
            }
        }

        @Override
        public void onError(FacebookException e) {
            Log.d("JoySdk", "facebook分享失败，失败信息:" + e);
            if(mShareListener != null) {
                mShareListener.onShare(false);
                mShareListener = null;
            }
        }
    };
    /**
     * Set by shareLink, sharePhoto and shareFeed before content is shown.
     * shareGameToFacebookHomepage does not set it, so that share's result goes to any listener
     * still stored from an earlier call.
     */
    OnShare mShareListener;

    /**
     * Adds "joyCode" to msg when msg parses as a JSON object. A null or empty msg gives a bare
     * object. Text that is not a JSON object throws inside the try and falls through to the quoted
     * fallback. For example, code 4 with msg null gives {"joyCode":4}, and code 4 with msg "boom"
     * gives {"joyCode":4,"data":"boom"}.
     */
    final String jsonFromResult(int code, String msg) {
        try {
            JSONObject jsonObject = null;
            if(msg != null && !"".equals(msg)) {
                jsonObject = new JSONObject(msg);
                jsonObject.put("joyCode", code);
                return jsonObject.toString();
            }
            jsonObject = new JSONObject();
            jsonObject.put("joyCode", code);
            return jsonObject.toString();
        } catch (JSONException e) {
        }
        // Only non-empty, non-JSON text reaches this line, so msg is never null here.
        return "{\"joyCode\":" + code + ",\"data\":" + JSONObject.quote(msg) + "}";
    }

    /**
     * Passes the Facebook user id to NetHandler as a FACEBOOK third-party login. Both branches
     * relay NetHandler's flag and userInfo string unchanged to mLoginListener, then drop the
     * listener.
     */
    final void platLogin(String thirdId) {
        NetHandler.getInstance().loginThird(mActivity, JoyAccountType.FACEBOOK,
                thirdId, new NetHandler.OnLogin() {
                    @Override
                    public void onLogin(boolean success, String userInfo) {
                        if (success) {
                            if (mLoginListener != null) {
                                mLoginListener.onLogin(true, userInfo);
                            }
                            mLoginListener = null;
                        } else {
                            if (mLoginListener != null) {
                                mLoginListener.onLogin(false, userInfo);
                            }
                            mLoginListener = null;
                        }
                    }
                });
    }

    /**
     * True only when a current token exists and its permissions include publish_actions. The share
     * methods use this to decide whether ShareApi can post without a dialog.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * listener hears the SDK's own initialized flag from the init callback. If anything in this
     * block throws, listener hears false instead. The dialogs are created last, so a throw earlier
     * in the block leaves them null.
     */
    public void init(final Activity activity, final OnInit listener) {
        try {
            mActivity = activity;

            FacebookSdk.sdkInitialize(activity.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    if (listener != null) {
                        if (FacebookSdk.isInitialized()) {
                            listener.onInit(true);
                        } else {
                            listener.onInit(false);
                        }
                    }
                }
            });

            // Must exist before the registerCallback call below, because the login callback is
            // bound to this manager.
            mCallbackManager = CallbackManager.Factory.create();

            // The only login callback. It serves login, bind and the publish-permission request
            // from sharePhoto, and tells them apart only through mPendingAction.
            LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    DebugLog.log("facebook登录成功, facebook userid: "
                            + AccessToken.getCurrentAccessToken().getUserId());

                    // The token and user id cached here are what getUserId returns for the rest of
                    // the session.
                    mAccessToken = AccessToken.getCurrentAccessToken();
                    mUserId = mAccessToken.getUserId();
                    if (mPendingAction == Action.LOGIN) {
                        platLogin(mUserId);
                    } else if (mPendingAction == Action.BIND) {
                            // The bind branch sends the same user id to NetHandler.bind. Both
                            // outcomes pass NetHandler's result string through and then clear
                            // mBindListener.
                            NetHandler.getInstance().bind(mActivity,
                                    JoyAccountType.FACEBOOK, mUserId,
                                    new NetHandler.OnBind() {
                                        @Override
                                        public void onBind(boolean bindSuccess, String result) {
                                            if (bindSuccess) {
                                                if (mBindListener != null) {
                                                    mBindListener.onBind(true, result);
                                                }
                                                mBindListener = null;
                                            } else {
                                                if (mBindListener != null) {
                                                    mBindListener.onBind(false, result);
                                                }
                                                mBindListener = null;
                                            }
                                        }
                                    });
                    } else if (mPendingAction == Action.POST_PHOTO) {
                        // The publish_actions request made by sharePhoto has succeeded, so the
                        // queued mSharePhotoContent is tried again. sharePhotoImp's boolean result
                        // is not checked here.
                        sharePhotoImp();
                    }
                    // Clearing the action stops a later login result from being treated as a
                    // repeat of this one.
                    if (mPendingAction != Action.NONE) {
                        mPendingAction = Action.NONE;
                    }
                }

                @Override
                public void onCancel() {
                    Log.d("JoySdk", "facebook取消登录");
                    // Only LOGIN and BIND report a cancel, with jsonFromResult(4, null), which is
                    // {"joyCode":4}. A cancelled POST_PHOTO permission request only clears the
                    // action and leaves mShareListener and mSharePhotoContent as they are.
                    if (mPendingAction == Action.LOGIN) {
                        if (mLoginListener != null) {
                            mLoginListener.onLogin(false, jsonFromResult(4, null));
                        }
                        mLoginListener = null;
                    } else if (mPendingAction == Action.BIND) {
                        if (mBindListener != null) {
                            mBindListener.onBind(false, jsonFromResult(4, null));
                        }
                        mBindListener = null;
                    }
                    if (mPendingAction != Action.NONE) {
                        mPendingAction = Action.NONE;
                    }
                }

                @Override
                public void onError(FacebookException e) {
                    // The checklist logged below lists the console settings that most often make a
                    // login fail on a new build.
                    Log.d("JoySdk", "facebook登录失败, 错误代码：" + e.getMessage());
                    Log.d("JoySdk", "请检查如下情况：");
                    Log.d("JoySdk", "1: APK的keyhash是否跟facebook后台一致");
                    Log.d("JoySdk", "2: 包名是否跟facebook后台一致");
                    Log.d("JoySdk", "3: facebook后台的display name是否设置了");
                    Log.d("JoySdk", "4: facebook后台的启动Activity全路径是否设置了");
                    Log.d("JoySdk", "5: 如果是测试环境，是否使用的facebook测试账号");
                    if (mPendingAction == Action.LOGIN) {
                        if (mLoginListener != null) {
                            // e.toString() is plain exception text, not JSON, so jsonFromResult
                            // wraps it as {"joyCode":4,"data":"..."}.
                            mLoginListener.onLogin(false, jsonFromResult(4, e.toString()));
                        }
                        mLoginListener = null;
                    } else if (mPendingAction == Action.BIND) {
                        if (mBindListener != null) {
                            mBindListener.onBind(false, jsonFromResult(4, e.toString()));
                        }
                        mBindListener = null;
                    }
                    if (mPendingAction != Action.NONE) {
                        mPendingAction = Action.NONE;
                    }
                }
            });

            // Both dialogs are bound to the activity passed to init, and later share or invite
            // calls use that activity even if their caller has a different one.
            mShareDialog = new ShareDialog(activity);

            mAppInviteDialog = new AppInviteDialog(activity);
        } catch(Exception e) {
            e.printStackTrace();
            if (listener != null) {
                Log.d("JoySdk", "facebook系统初始化失败，请查看是设备上是否有可用VPN");
                listener.onInit(false);
            }
        }
    }

    /**
     * Records an app activation through AppEventsLogger with the configured application id.
     * Exceptions are printed and swallowed, so a failure here does not reach the host's resume
     * path.
     */
    public void onResume() {
        try {
            AppEventsLogger.activateApp(mActivity, FacebookSdk.getApplicationId());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the SDK's login state. mAccessToken and mUserId keep their old values.
     */
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * The action and listener are stored before the login starts, because the shared callback
     * reads them when the result comes back through onActivityResult.
     */
    public void login(final Activity activity, OnLogin listener) {
        Log.d("JoySdk", "facebook使用权限{public_profile, user_friends}进行登录...");
        mPendingAction = Action.LOGIN;
        mLoginListener = listener;
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
    }

    /**
     * Runs the same read-permission login as login, but marks it BIND so that the callback sends
     * the user id to NetHandler.bind instead of loginThird. The log line is the same as login's.
     */
    public void bind(final Activity activity, OnBind listener) {
        Log.d("JoySdk", "facebook使用权限{public_profile, user_friends}进行登录...");
        mPendingAction = Action.BIND;
        mBindListener = listener;
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * The host activity must forward its results here. Without this, the login, share, invite and
     * game request callbacks registered on mCallbackManager never run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The listener is stored before the dialog is shown. The callback reads mInviteListener when
     * the result arrives and clears it after one report.
     */
    public void inviteFriends(String applinkUrl, String previewImageUrl, OnInvite inviteListener) {
        mInviteListener = inviteListener;
        AppInviteContent content = new AppInviteContent.Builder()
                .setApplinkUrl(applinkUrl)
                .setPreviewImageUrl(previewImageUrl)
                .build();

        mAppInviteDialog.show(content);

        // The callback is registered right after show. The result comes back later through
        // onActivityResult, and the callback reads mInviteListener at that time.
        mAppInviteDialog.registerCallback(mCallbackManager,
                new FacebookCallback<AppInviteDialog.Result>() {
                    @Override
                    public void onSuccess(AppInviteDialog.Result result) {
                        DebugLog.log("facebook邀请好友成功, 结果：" + result);
                        if (mInviteListener != null) {
                            mInviteListener.onInvite(true);
                            mInviteListener = null;
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("JoySdk", "facebook取消好友邀请");
                        if (mInviteListener != null) {
                            mInviteListener.onInvite(false);
                            mInviteListener = null;
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d("JoySdk", "facebook邀请好友失败, 错误信息：" + error.getMessage());
                        if (mInviteListener != null) {
                            mInviteListener.onInvite(false);
                            mInviteListener = null;
                        }
                    }
                });
    }

    /**
     * 获取可以被邀请的好友列表
     * @param limit 限制条数
     * @param listener 请求回调
     *                 onGraphRequest会返回可以被邀请的好友列表
     */
    public void getInvitFriends(String limit, final OnGraphRequest listener) {
        // No token check is made here; a null current token is passed to the request as it is.
        // listener is called without a null check, so it must not be null.
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "me/invitable_friends",
                new GraphRequest.Callback() {
                    public void onCompleted(final GraphResponse response) {

                        DebugLog.log("inviteFriends------response:" + response);
                        if(response != null) {
                            // Passes GraphResponse.toString(), not the parsed JSON body, unlike
                            // the other queries. A null response gives an empty string.
                            listener.onGraphRequest(response.toString());
                        } else {
                            listener.onGraphRequest("");
                        }
                    }
                });

        // "limit" is sent only when given, and the string goes to the Graph API as is.
        Bundle params = new Bundle();

        //设置限制条数
        if(limit != null) {
            params.putString("limit", limit);
        }

        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * 1、获取自己的信息包括好友信息(该方法不需要分页)
     * @param listener
     * */
    public void getMyInfo(final com.zenranex.joy.Facebook.OnMyInfoRequest listener) {
        // When not logged in, the listener gets an empty string at once and no request is sent.
        // Callers cannot tell this apart from an empty or failed response.
        if(AccessToken.getCurrentAccessToken() == null) {
            Log.d("JoySdk", "facebook获取自己的信息失败，facebook没有登录");
            if(listener != null) {
                listener.onMyInfoRequest("");
            }
            return;
        }

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            Log.d("JoySdk", "facebook获取用户的信息 :" + response);
                            if (response != null && !"".equals(response)) {
                                // A missing JSON body or any exception while handling the response
                                // is reported as an empty string.
                                if (response.getJSONObject() != null) {
                                    if (listener != null) {
                                        listener.onMyInfoRequest(response.getJSONObject().toString());
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onMyInfoRequest("");
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onMyInfoRequest("");
                                }
                            }
                        } catch(Exception e) {
                            if (listener != null) {
                                listener.onMyInfoRequest("");
                            }
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // The field list includes friends, so this single request also carries the friend summary
        // without paging.
        parameters.putString("fields", "id,name,picture,email,first_name,last_name,middle_name,name_format,third_party_id,gender,location,friends");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * 2、获取好友信息
     * @param limit 限制条数
     * @param listener
     *
     * */
    public void getMyAppFriendsInfo(String limit, final com.zenranex.joy.Facebook.OnMyAppFriendsInfoRequest listener) {
        this.mOnMyAppFriendsInfoRequest= listener;

        // Makes mOnMyAppFriendsInfoRequest the only paging target. Clearing the graph listener
        // stops getNextLimitInfo and getPreviousLimitInfo from also sending pages to an older
        // graphRequestParameter caller.
        this.listener = null;
        if(AccessToken.getCurrentAccessToken() == null) {
            Log.d("JoySdk", "facebook获取好友信息失败，facebook没有登录");
            if(mOnMyAppFriendsInfoRequest != null) {
                mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest("");
            }
            return;
        }

        // The JSON body is parsed for paging links before the listener sees it, so nextStr and
        // previousStr are already up to date when the listener asks for another page.
        GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {

                    @Override
                    public void onCompleted(JSONArray array, GraphResponse response) {
                        Log.d("JoySdk", "facebook 获取好友的信息 :" + response);
                        try {
                            if(response != null && !"".equals(response)) {
                                if (response.getJSONObject() != null && !"".equals(response.getJSONObject())) {
                                    //解析响应的数据，主要是为了准备好获取下一页和前一页使用
                                    parsePagingLinks(response.getJSONObject().toString());
                                    if (mOnMyAppFriendsInfoRequest != null) {
                                        mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest(response.getJSONObject().toString());
                                    }
                                } else {
                                    if (mOnMyAppFriendsInfoRequest != null) {
                                        mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest("");
                                    }
                                }
                            } else {
                                if (mOnMyAppFriendsInfoRequest != null) {
                                    mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest("");
                                }
                            }
                        } catch (Exception e) {
                            if (mOnMyAppFriendsInfoRequest != null) {
                                mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest("");
                            }
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // These are the fields requested for each friend. Unlike getMyInfo, this list leaves out
        // location and friends.
        parameters.putString("fields", "id,name,picture,email,first_name,last_name,middle_name,name_format,third_party_id,gender");

        /**设置分页*/
        if(limit != null) {
            //设置分页每页请求的条数
            parameters.putString("limit", limit);
        }

        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * The paging target for graphRequestParameter, which is the only method that assigns it.
     * getMyAppFriendsInfo clears it. The listener parameter of graphRequestNotParameter shadows
     * this field and does not change it.
     */
    OnGraphRequest listener;
    /**
     * 3、获取可被标记的好友的信息(该方法不需要分页)
     * @param listener
     *
     * */
    public void graphRequestNotParameter(final OnGraphRequest listener) {
        // Requests me/taggable_friends once with the default fields and never calls
        // parsePagingLinks. nextStr and previousStr keep whatever an earlier query left in them.
        if (AccessToken.getCurrentAccessToken() == null) {
            Log.d("JoySdk", "facebook获取好友信息失败，facebook账号没有登录");
            if(listener != null) {
                listener.onGraphRequest("");
            }
            return;
        }

        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "me/taggable_friends",
                new GraphRequest.Callback() {
                    public void onCompleted(final GraphResponse response) {
                        try {
                            Log.d("JoySdk", "facebook获取用户好友的信息------response:" + response);
                            if(response == null) {
                                if(listener != null) {
                                    listener.onGraphRequest("");
                                }
                            } else {
                                if (response.getJSONObject() != null) {
                                    if(listener != null) {
                                        listener.onGraphRequest(response.getJSONObject().toString());
                                    }
                                } else {
                                    if(listener != null) {
                                        listener.onGraphRequest("");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            if(listener != null) {
                                listener.onGraphRequest("");
                            }
                        }
                    }
                });

        request.executeAsync();
    }

    /**
     * 4、获取好友信息包括头像信息（该方法需要分页）
     * @param width 设置头像的宽
     * @param height 设置头像的高
     * @param limit 限制的条数
     * @param listener
     *
     * */
    public void graphRequestParameter(String height, String width, String limit, final OnGraphRequest listener) {
        // Mirrors getMyAppFriendsInfo: this listener becomes the paging target, and the
        // friends-info listener is cleared so that later pages go only here.
        this.listener = listener;

        this.mOnMyAppFriendsInfoRequest= null;

        // Height and width go into the picture field below, so an empty or missing value reports
        // an empty string and sends no request.
        if(height == null || "".equals(height) || width == null || "".equals(width)) {
            if(listener != null) {
                listener.onGraphRequest("");
            }
            return;
        }

        if (AccessToken.getCurrentAccessToken() == null) {
            if(listener != null) {
                listener.onGraphRequest("");
            }
            return;
        }

        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "me/taggable_friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.d("JoySdk", "facebook获取用户好友的信息------response:" + response);
                        try {
                            if(response == null) {
                                if(listener != null) {
                                    listener.onGraphRequest("");
                                }
                            } else {
                                // Paging links are updated from this response before the listener
                                // gets the same body.
                                if (response.getJSONObject() != null) {
                                    //解析响应的数据，主要是为了准备好获取下一页和前一页使用
                                    parsePagingLinks(response.getJSONObject().toString());
                                    listener.onGraphRequest(response.getJSONObject().toString());
                                }else {
                                    if(listener != null) {
                                        listener.onGraphRequest("");
                                    }
                                }
                            }
                        } catch(Exception e) {
                            if(listener != null) {
                                listener.onGraphRequest("");
                            }
                        }
                    }
                });

        // For example, height "100" and width "80" give the fields
        // "id,name,picture.height(100).width(80)".
        String[] fields = {"id", "name", "picture.height(" + height + ").width(" + width + ")"};
        // Reuses the request's own parameter Bundle, so anything the request already set is kept
        // alongside limit and fields.
        Bundle params = request.getParameters();

        //设置分页每页请求的条数
        if(limit != null) {
            params.putString("limit", limit);
        }
        //设置请求字段
        params.putString("fields", TextUtils.join(",", fields));
        request.setParameters(params);

        // Sends the request as a batch of one. The request's callback above still handles the
        // result.
        GraphRequest.executeBatchAsync(request);
    }

    /**
     * 获取上一页/下一页的信息(需要先用parsePagingLinks解析之前的响应数据，得到分页链接)
     */

    private static final String PAGING = "paging";
    /**
     * Full Graph URLs for the adjacent pages, written only by parsePagingLinks. Either is null
     * when that page does not exist or the last parsed page had no data.
     */
    public String previousStr;
    public String nextStr;
    /**
     * Created on the first paging call with the context passed then. Later calls reuse it and
     * ignore their context.
     */
    private RequestQueue mQueue;
    /**
     * Does nothing, and calls no listener, when previousStr is null. Otherwise it fetches that
     * URL, sends the raw body to whichever friend listener is set, then parses the body's paging
     * so the next call moves one more page. For example, from page 2 the previous link loads page
     * 1, and page 1's links then replace both fields.
     */
    public void getPreviousLimitInfo(Context context) {
        if(previousStr != null) {
            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(context);
            }
            StringRequest stringRequest = new StringRequest(Request.Method.GET, previousStr, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (mOnMyAppFriendsInfoRequest != null) {
                            mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest(response);
                        }
                        if(listener != null) {
                            listener.onGraphRequest(response);
                        }
                        //解析响应的数据，主要是为了准备好获取下一页和前一页使用
                        parsePagingLinks(response);
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onGraphRequest(response);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error's text, not JSON, goes to the listeners. The paging links are left
                    // unchanged, so the same call fetches the same page again.
                    Log.d("TAG", error.toString());
                    if (mOnMyAppFriendsInfoRequest != null) {
                        mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest(error.toString());
                    }
                    if (listener != null) {
                        listener.onGraphRequest(error.toString());
                    }
                }
            });
            mQueue.add(stringRequest);
        }
    }
    /**
     * The forward counterpart of getPreviousLimitInfo, using nextStr. A null nextStr means there
     * are no more pages, and the call does nothing.
     */
    public void getNextLimitInfo(Context context) {
        if(nextStr != null) {
            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(context);
            }
            StringRequest stringRequest = new StringRequest(Request.Method.GET, nextStr, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (mOnMyAppFriendsInfoRequest != null) {
                            mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest(response);
                        }
                        if(listener != null) {
                            listener.onGraphRequest(response);
                        }
                        //解析响应的数据，主要是为了准备好获取下一页和前一页使用
                        parsePagingLinks(response);
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("TAG", error.toString());
                    if (mOnMyAppFriendsInfoRequest != null) {
                        mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest(error.toString());
                    }
                    if (listener != null) {
                        listener.onGraphRequest(error.toString());
                    }
                }
            });
            mQueue.add(stringRequest);
        }
    }

    //解析Json数据拿到分页数据
    public void parsePagingLinks(String strJSON) {
        JSONObject responseObject = null;
        try {
            responseObject = new JSONObject(strJSON);
            JSONArray data = responseObject.getJSONArray("data");
            JSONObject paging = new JSONObject(responseObject.getString(PAGING));
            //判断是否有数据，主要是防止没有数据的时候给nextStr以及previousStr赋值
            if(data != null && data.length() > 0) {
                nextStr = paging.optString("next", null);
                previousStr = paging.optString("previous", null);
            } else {
                nextStr = null;
                previousStr = null;
            }
            Log.d("TAG", "nextStr------response:" + nextStr);
            Log.d("TAG", "previous------response:" + previousStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享链接，
     * @param url
     * @param title
     * @param contentDescription
     * @param imageUrl
     * @param listener
     */

    public void shareLink(String url, String title, String contentDescription, String imageUrl, List<String> peopleIds, OnShare listener) {
        //判断参数
        if(url == null || title == null || contentDescription == null || imageUrl == null) {
            // Any null argument fails at once through listener, before mShareListener is replaced.
            // Empty strings pass this check.
            DebugLog.log("facebook分享链接失败，请检查url、title、contentDescription、imageUrl是否有没传值得");
            listener.onShare(false);
            return;
        }

        // From here on the result arrives only through shareCallback.
        mShareListener = listener;

        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

        builder.setContentUrl(Uri.parse(url));//分享链接

        builder.setContentTitle(title);//分享标题

        builder.setImageUrl(Uri.parse(imageUrl));

        builder.setContentDescription(contentDescription);

        // Tagged people are optional and are added only when a list is given.
        if (peopleIds != null) {

            builder.setPeopleIds(peopleIds);

        }

        ShareLinkContent shareLinkContent = builder.build();

        // The native or web dialog is preferred. ShareApi is used only when the dialog cannot show
        // this content type and the token holds publish_actions. Otherwise nothing is shared here.
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            mShareDialog.show(shareLinkContent);

            // Registering right after show still catches the result, because it arrives later
            // through onActivityResult.
            mShareDialog.registerCallback(mCallbackManager, shareCallback);

        } else if (hasPublishPermission()) {

            ShareApi.share(shareLinkContent, shareCallback);

        }
    }

    /**
     * The input is rejected only when all three lists are empty, so captions alone pass and give
     * content with no photos. Bitmaps take priority over imageUrls. Caption i goes with photo i,
     * and missing captions are null. For example, 3 bitmaps and 1 caption give a caption on the
     * first photo only.
     */
    private void sharePhoto(List<Bitmap> bitmaps, List<String> imageUrls, List<String> captions, List<String> peopleIds, Uri contentUrl, String placeId, OnShare listener) {
        if ((imageUrls == null || imageUrls.size() <= 0)
                && (bitmaps == null || bitmaps.size() <= 0)
                && (captions == null || captions.size() == 0)) {
            Log.d("JoySdk", "facebook分享图片失败，分享标题没有设置");
            listener.onShare(false);
            return;
        }
        mShareListener = listener;
        List<SharePhoto> list = new ArrayList<SharePhoto>();
        if (bitmaps != null && bitmaps.size() > 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmaps.get(i)).setCaption(captions != null && i < captions.size() ? captions.get(i) : null).build();
                list.add(sharePhoto);
            }
        } else if (imageUrls != null && imageUrls.size() > 0) {
            for (int i = 0; i < imageUrls.size(); i++) {
                SharePhoto sharePhoto = new SharePhoto.Builder().setImageUrl(Uri.parse(imageUrls.get(i))).setCaption(captions != null && i < captions.size() ? captions.get(i) : null).build();
                list.add(sharePhoto);
            }
        }
        SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
        builder.addPhotos(list);
        if (contentUrl != null) {
            builder.setContentUrl(contentUrl);
        }
        if (peopleIds != null) {
            builder.setPeopleIds(peopleIds);
        }
        // placeId is stored as the content's ref.
        if (placeId != null) {
            builder.setRef(placeId);
        }
        mSharePhotoContent = builder.build();

        // When neither the dialog nor ShareApi can post, the content stays in mSharePhotoContent
        // and a publish_actions login starts with mActivity. The POST_PHOTO branch of the login
        // callback then calls sharePhotoImp again.
        if (!sharePhotoImp()) {
            Log.d("JoySdk", "facebook缺少分享图片的权限(使用网页进行图片分享时必须在facebook后台申请权限)，启动权限申请...");

            mPendingAction = Action.POST_PHOTO;
            LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList("publish_actions"));
        }
    }

    /**
     * Returns true once the content has been handed to the dialog or to ShareApi, and clears it
     * then. On false, mSharePhotoContent is kept for the retry after permission is granted. The
     * callback is registered before choosing a path.
     */
    public boolean sharePhotoImp() {
        boolean result = true;
        mShareDialog.registerCallback(mCallbackManager, shareCallback);
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            mShareDialog.show(mSharePhotoContent);
            mSharePhotoContent = null;
        } else if (hasPublishPermission()) {
            ShareApi.share(mSharePhotoContent, shareCallback);
            mSharePhotoContent = null;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Passes null bitmaps so that sharePhoto builds the photos from imageUrls.
     */
    public void shareImageUrlPhoto(List<String> imageUrls, List<String> captions, List<String> peopleIds, Uri contentUrl, String placeId, OnShare listener) {
        sharePhoto(null, imageUrls, captions, peopleIds, contentUrl, placeId, listener);
    }

    /**
     * Passes null imageUrls so that sharePhoto builds the photos from bitmaps.
     */
    public void shareBitmapPhoto(List<Bitmap> bitmaps, List<String> captions, List<String> peopleIds, Uri contentUrl, String placeId, OnShare listener) {
        sharePhoto(bitmaps, null, captions, peopleIds, contentUrl, placeId, listener);
    }

    /**
     * No argument is checked, and the feed always goes through the dialog, with no ShareApi
     * fallback. The recipient id is set from placeId in the chain and set again when placeId is
     * non-null, so it ends up equal to placeId either way.
     */
    public void shareFeed(String link, String name, String caption, String description, String picture, List<String> peopleIds, String placeId, OnShare listener) {
        mShareListener = listener;
        ShareFeedContent.Builder builder = new ShareFeedContent.Builder();
        builder.setToId(placeId)
                .setLink(link)
                .setLinkName(name)
                .setLinkCaption(caption)
                .setLinkDescription(description)
                .setPicture(picture);
        if (peopleIds != null) {
            builder.setPeopleIds(peopleIds);
        }
        if (placeId != null) {
            builder.setToId(placeId);
        }
        ShareFeedContent feed = builder.build();
        mShareDialog.registerCallback(mCallbackManager, shareCallback);
        mShareDialog.show(feed);
    }

    /**
     * The Open Graph object's fields are fixed literals. Only actionType, objectType (the action
     * property that holds the object) and previewPropertyName come from the caller. The dialog
     * previews the action property named by previewPropertyName, and objectType is the only
     * property put on the action.
     */
    public void shareGameToFacebookHomepage(String actionType, String objectType, String previewPropertyName, ArrayList<String> peopleIds) {
        mShareDialog.registerCallback(mCallbackManager, shareCallback);
        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type", "books.book")
                .putString("og:title", "A Game of Thrones")
                .putString("og:description", "In the frozen wastes to the north of Winterfell, sinister and supernatural forces are mustering.")
                .putString("books:isbn", "0-553-57340-3")
                .build();

        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType(actionType)
                .putObject(objectType, object)
                .build();

        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName(previewPropertyName)
                .setAction(action)
                .build();

        mShareDialog.show(content);
    }

    /**
     * A new request dialog is built on each call. listener is called without a null check and
     * hears true only on success. Only playerId gives a request to that player. Only gameRoomId
     * gives a SEND request for that object. Both or neither gives a request with just title and
     * message.
     */
    public void shareGame(Activity activity, String title, String message, String playerId, String gameRoomId, final OnShareGame listener) {
        GameRequestDialog requestDialog = new GameRequestDialog(activity);
        GameRequestContent content;
        if (playerId != null && gameRoomId == null) {
            content = new GameRequestContent.Builder()
                    .setMessage(message)
                    .setTitle(title)
                    .setTo(playerId)
                    .build();

        } else if (playerId == null && gameRoomId != null) {
            content = new GameRequestContent.Builder()
                    .setMessage(message)
                    .setActionType(GameRequestContent.ActionType.SEND)
                    .setObjectId(gameRoomId)
                    .setTitle(title)
                    .build();

        } else {
            content = new GameRequestContent.Builder()
                    .setMessage(message)
                    .setTitle(title)
                    .build();
        }
        requestDialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                listener.onShareGame(true);
            }

            @Override
            public void onCancel() {
                listener.onShareGame(false);
            }

            @Override
            public void onError(FacebookException e) {
                listener.onShareGame(false);
            }
        });
        requestDialog.show(content);
    }

    /**
     * Reports whether the SDK finished initializing, or false if setup threw.
     */
    public interface OnInit {
        public void onInit(boolean success);
    }
    /**
     * userInfo is NetHandler's result string on a server reply, or jsonFromResult output with code
     * 4 when the Facebook login was cancelled or failed.
     */
    public interface OnLogin {
        public void onLogin(boolean success, String userInfo);
    }
    public interface OnBind {
        public void onBind(boolean success, String userInfo);
    }
    public interface OnInvite {
        public void onInvite(boolean success);
    }
    public interface OnShareGame {
        public void onShareGame(boolean success);
    }

    public interface OnShare {
        public void onShare(boolean success);
    }

    /**
     * Receives raw response text. An empty string means not logged in, bad input, no body, or an
     * exception while handling it. Paging requests can also pass a Volley error's text.
     */
    public interface OnGraphRequest {
        public void onGraphRequest(String msg);
    }
    public interface OnMyInfoRequest {
        public void onMyInfoRequest(String msg);
    }
    public interface OnMyAppFriendsInfoRequest {
        public void onMyAppFriendsInfoRequest(String msg);
    }
}
