/*
 * Routes a tapped push notification to the matching screen, with two entry points for two payload
 * formats. The single-argument openNotification parses a JSON payload whose "t" code picks a
 * target: a movie, messages, a web page or a topic. If a renew or login screen is in front, it
 * stores the payload in CurrentMsgQueue instead of opening anything. The three-argument overload
 * reads jump_type/jump_value JSON and branches on the global vipStatus. In the non-active branches
 * it saves the jump target in SPUtils so later screens can replay it. contentIsWeb lets callers
 * ask in advance whether a payload is one of the two web types.
 */
package cn.belrafen.cinema.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.belrafen.cinema.activity.alipush.ActivityShowingManager;
import cn.belrafen.cinema.activity.alipush.CurrentMsgQueue;
import cn.belrafen.cinema.activity.classify.ClassifyErrorActivity;
import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;
import cn.belrafen.cinema.activity.login.DetainmentActivity;
import cn.belrafen.cinema.activity.login.LoginActivity;
import cn.belrafen.cinema.activity.login.MultifunctionActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.activity.prevuemovie.PrevueActivity;
import cn.belrafen.cinema.activity.renew.Renew461Activity;
import cn.belrafen.cinema.activity.renew.RenewActivity2;
import cn.belrafen.cinema.activity.web.WebViewActivity;
import cn.belrafen.cinema.application.PumpkinApplication;
import cn.belrafen.cinema.entity.alipush.AliExtBean;
import cn.belrafen.cinema.entity.jpush.JpushEntity;
import cn.belrafen.cinema.entity.jpush.JpushResult;
import cn.belrafen.cinema.notice.activity.MessageActivity;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinAppGlobal;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.StringUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

public class NotificationBarEvent {


	/**
	 * Set by each call of the three-argument openNotification from jump_value; if parsing fails it
	 * is null and that call returns without navigating.
	 */
	private JpushEntity jumpEntity;
	private static final String notificationLogTag = NotificationBarEvent.class.getName();

	/**
	 * 判断周期伪协议是否为web类型
	 */
	public static boolean contentIsWeb(String content) {
		try {
			AliExtBean aliExtBean = new Gson().fromJson(content, AliExtBean.class);
			return aliExtBean.getT().equals("41") || aliExtBean.getT().equals("42");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Strips every backslash from the escaped jump_value, then parses it with Gson; any parse
	 * error yields null rather than an exception.
	 */
	public JpushEntity getJumpValueInfo(String jpushResult) {
		Log.d(notificationLogTag, "jpushResult.jump_value---->" + jpushResult);
		String formatStr = "";
		// formatStr is only filled when the input contains a backslash, so the parse at the try
		// below depends on this branch.
		if (jpushResult.contains("\\")) {
			formatStr = jpushResult.replace("\\", "");
		}
		Log.d(notificationLogTag, "formatStr---->" + formatStr);
		JpushEntity jpushEntity;
		try {
			jpushEntity = new Gson().fromJson(formatStr, JpushEntity.class);
			return jpushEntity;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * For codes 1, 2, 3 and 5 the foreground activity decides between navigating now and queuing
	 * the raw content; an unrecognised code does nothing, and any exception inside the try is only
	 * logged.
	 */
	public void openNotification(Context context, String content) {
		android.util.Log.v(notificationLogTag, String.valueOf(content));
		Activity activity = ActivityShowingManager.getInstance().getCurrentActivity();
		Log.e("uuumsg ", activity.getLocalClassName());
		try {

			//查看周期伪协议
			AliExtBean aliExtBean = new Gson().fromJson(content, AliExtBean.class);
			Log.d(notificationLogTag, "JSONDATA " + content);
			// Marks the app as opened from a push and records the notification id before
			// dispatching, so these globals are set even for codes that do not navigate.
			PumpkinAppGlobal.getInstance().isStartupByPush = true;
			PumpkinAppGlobal.getInstance().pushId = aliExtBean.get_ALIYUN_NOTIFICATION_ID_();
			switch (aliExtBean.getT()){
				case "1":
					//单片
					if (activity instanceof RenewActivity2 || activity instanceof DetainmentActivity || activity instanceof LoginActivity || activity instanceof MultifunctionActivity) {
						CurrentMsgQueue.getInstance().setMsg(content);
					} else {
						try {
							// "v" must be a numeric movie id; for example "123" opens details for
							// movie 123, while "abc" lands in the NumberFormatException branch and
							// opens ClassifyErrorActivity.
							int movieId = Integer.valueOf(aliExtBean.getV());
							Intent intent = new Intent(context, MovieDetailAndCommentActivity.class);
							intent.putExtra("MOVIE_ID", movieId);
							intent.putExtra("MOVIE_TYPE", "");

							// Only code "1" sends this fixed category id; code "2" below opens the
							// same screen without it.
							intent.putExtra("CATEGORY_ID", "-23");

							intent.putExtra("FROM_PAGE_CODE", "JPUSH");
							// NEW_TASK is set on every start here because the Context passed in
							// need not be an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);

						} catch (NumberFormatException e) {
							e.printStackTrace();
							context.startActivity(new Intent(context, ClassifyErrorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					}
					break;
				case "2":

				{
				Log.e("uuumsg "," openNotification "+activity.getLocalClassName());
				if (activity instanceof RenewActivity2 || activity instanceof DetainmentActivity || activity instanceof LoginActivity || activity instanceof MultifunctionActivity) {
					CurrentMsgQueue.getInstance().setMsg(content);
				} else {
					//直达电影
					try {
						int movieId = Integer.valueOf(aliExtBean.getV());
						Intent intent = new Intent(context, MovieDetailAndCommentActivity.class);
						intent.putExtra("MOVIE_ID", movieId);
						intent.putExtra("MOVIE_TYPE", "");
						intent.putExtra("FROM_PAGE_CODE", "JPUSH");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					} catch (NumberFormatException e) {
						e.printStackTrace();
						context.startActivity(new Intent(context, ClassifyErrorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}
			}
			break;
				case "3":
					//消息
					if (activity instanceof RenewActivity2 || activity instanceof DetainmentActivity || activity instanceof LoginActivity || activity instanceof MultifunctionActivity) {
						CurrentMsgQueue.getInstance().setMsg(content);
					} else {
						// Returns early when the message screen is already in front, so it is not
						// opened a second time.
						if (activity instanceof MessageActivity) {
							return;
						}
						context.startActivity(new Intent(context, MessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
					break;
				case "41":
					//WEB
					if (UserInfoGlobal.getInstance().getUserId() == 0) {
						CurrentMsgQueue.getInstance().setMsg(content);
						context.startActivity(new Intent(context,LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						break;

					} else {
						Intent webIntent=new Intent(context,WebViewActivity.class);
						webIntent.putExtra("WEB_H5",aliExtBean.getV());
						webIntent.putExtra("CHOICE_MOVIE",0);
						webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(webIntent);

					}
					break;
				// Unlike code "41", code "42" opens the page with no login check.
				case "42":
					//WEB
					Intent webIntent=new Intent(context,WebViewActivity.class);
					webIntent.putExtra("WEB_H5",aliExtBean.getV());
					webIntent.putExtra("CHOICE_MOVIE",0);
					webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(webIntent);
					break;
				case "5":
					//专题
					if (activity instanceof RenewActivity2 || activity instanceof DetainmentActivity || activity instanceof LoginActivity || activity instanceof MultifunctionActivity) {
						CurrentMsgQueue.getInstance().setMsg(content);
					} else {
						//专题
						Intent intent = new Intent(context, MovieClassifyActivity.class);
						// The topic id is passed as the raw string "v", not parsed to a number.
						intent.putExtra("CATEGORY_ID", aliExtBean.getV());//type_id
						intent.putExtra("FROM_PAGE_CODE", "JPUSH");
						intent.putExtra("CATEGORY_NAME", "");//对应CATEGORY_NAME
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Log.d(notificationLogTag, "专题type_id---->" + aliExtBean.getV());

						context.startActivity(intent);

					}
					break;
			}



		} catch (Exception e) {
			android.util.Log.v(notificationLogTag, e.getLocalizedMessage());
		}


	}

	/**
	 * Parses the JpushResult envelope with Gson outside any try block, then decodes jump_value
	 * into jumpEntity. vipStatus 2 navigates at once; vipStatus 3 opens the renew screen;
	 * otherwise, unless overseas, a login or preference page is opened. The last two branches
	 * persist the jump target.
	 */
	public void openNotification(Context context, String content, String jsonData) {
		Log.d(notificationLogTag, "jsonData---->" + jsonData);

		JpushResult jpushResult = new Gson().fromJson(jsonData, JpushResult.class);
		String jump_type = jpushResult.jump_type;
		String jump_value = jpushResult.jump_value;

		try {
			jumpEntity = getJumpValueInfo(jpushResult.jump_value);
		} catch (JsonSyntaxException e) {
			ExceptionErrorCollectManager.getInstance().collectError(e);
		}
		Log.d(notificationLogTag, "PumpkinGlobal.getInstance().vipStatus---->" + PumpkinGlobal.getInstance().vipStatus + "");
		if (jumpEntity == null) {
			return;
		}

		if (PumpkinGlobal.getInstance().vipStatus == 2) {
			//已激活：按内链类型跳转
			switch (jump_type) {
				case "2":
					if (StringUtils.isNotBlank(jump_value)) {
						String extend_type = jumpEntity.extend_type;
						String extend_info = jumpEntity.extend_info;
						String extend_title = jumpEntity.extend_title;
						Log.d(notificationLogTag, "extend_type---->" + extend_type);
						Log.d(notificationLogTag, "extend_info---->" + extend_info);
						Log.d(notificationLogTag, "extend_title---->" + extend_title);
						switch (extend_type) {
							case "0":
								//剧
								try {
									// extend_info must parse as an int here; a non-numeric value
									// opens ClassifyErrorActivity instead.
									int movieId = Integer.valueOf(extend_info);
									Log.d(notificationLogTag, "剧type_id---->" + movieId);
									Intent intent = new Intent(context, MovieDetailAndCommentActivity.class);
									intent.putExtra("MOVIE_ID", movieId);
									intent.putExtra("MOVIE_TYPE", extend_title);
									intent.putExtra("FROM_PAGE_CODE", "JPUSH");
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} catch (NumberFormatException e) {
									e.printStackTrace();
									context.startActivity(new Intent(context, ClassifyErrorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								}
								break;
							case "1": {
								//分类
								Intent intent = new Intent(context, MainActivity.class);
								// setFlags replaces all flags, so it must come before addFlags;
								// together they give CLEAR_TOP plus NEW_TASK.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("id", 1);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
								Log.d(notificationLogTag, "分类type_id---->" + extend_info);
								// The category id is only saved to SPUtils here and not put on the
								// intent, so MainActivity must read it from preferences.
								SPUtils.getInstance().saveString("JPUSH_CATAGORY_DATA", extend_info);
								break;
							}
							case "2": {
								//专题
								Intent intent = new Intent(context, MovieClassifyActivity.class);
								intent.putExtra("CATEGORY_ID", extend_info);
								intent.putExtra("FROM_PAGE_CODE", "JPUSH");
								intent.putExtra("CATEGORY_NAME", extend_title);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Log.d(notificationLogTag, "专题type_id---->" + extend_info);
								context.startActivity(intent);
								break;
							}
							case "3": {
								//系列
								Intent intent = new Intent(context, MovieClassifyActivity.class);
								intent.putExtra("CATEGORY_ID", extend_info);
								intent.putExtra("FROM_PAGE_CODE", "JPUSH");
								intent.putExtra("CATEGORY_NAME", extend_title);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Log.d(notificationLogTag, "系列type_id---->" + extend_info);
								context.startActivity(intent);
								break;
							}
							case "4": {
								//预告片
								Intent intent = new Intent(context, PrevueActivity.class);
								// Here MOVIE_ID is passed as a String, unlike the int in case "0",
								// and extend_title goes in as CATEGORY_ID.
								intent.putExtra("MOVIE_ID", extend_info);
								intent.putExtra("CATEGORY_ID", extend_title);
								intent.putExtra("FROM_PAGE_CODE", "X3");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Log.d(notificationLogTag, "预告片type_id---->" + extend_info);
								context.startActivity(intent);
								break;
							}
						}
					}
					break;
			}
		} else if (PumpkinGlobal.getInstance().vipStatus == 3) {
			//续费页面，并保存跳转信息
			if (PumpkinApplication.getRunningActivityName() != null && !PumpkinApplication.getRunningActivityName().toString().contains("RenewActivity2") && !PumpkinApplication.getRunningActivityName().toString().contains("DetainmentActivity") && !PumpkinApplication.getRunningActivityName().toString().contains("PayWebActivity")) {
				Intent intent = new Intent(context, Renew461Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("MULTIFUNCTION_TYPE", 1);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			// These values are written whether or not the renew screen was opened, so the jump can
			// be replayed after renewal.
			SPUtils.getInstance().saveInt("Main_FROM_PAGE", 2);
			SPUtils.getInstance().saveString("JPUSH_JUMP_TYPE", jump_type);
			if (StringUtils.isNotBlank(jump_value)) {
				SPUtils.getInstance().saveString("SPLASH_INTERNAL_CHAIN_TYPE", jumpEntity.extend_type);
				SPUtils.getInstance().saveString("INTENT_INTERNAL_CHAIN", jumpEntity.extend_info);
				SPUtils.getInstance().saveString("SUBJECT_DESC", jumpEntity.extend_title);
			}
		} else if (!PumpkinGlobal.getInstance().isOverseas) {
			// A null user or user id 0 counts as logged out.
			if (LoginUserManager.getInstance().getUserInfo() == null || LoginUserManager.getInstance().getUserInfo().user_id == 0) {
				if (PumpkinApplication.getRunningActivityName() != null && !PumpkinApplication.getRunningActivityName().toString().contains("MultifunctionActivity") && !PumpkinApplication.getRunningActivityName().toString().contains("LoginActivity")) {
					Intent intent = new Intent(context, MultifunctionActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

				}
			} else {
				Intent webIntent = new Intent(context, WebViewActivity.class);
				// Opens the URL stored under CHOICE_LIKE_MOVIES with CHOICE_MOVIE set to 1, where
				// the push web types above pass 0.
				webIntent.putExtra("WEB_H5", SPUtils.getInstance().getString("CHOICE_LIKE_MOVIES"));
				webIntent.putExtra("CHOICE_MOVIE", 1);
				webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(webIntent);
			}
			// Same persistence as the vipStatus 3 branch, so either path leaves the jump target in
			// preferences.
			SPUtils.getInstance().saveInt("Main_FROM_PAGE", 2);
			SPUtils.getInstance().saveString("JPUSH_JUMP_TYPE", jump_type);
			if (StringUtils.isNotBlank(jump_value)) {
				SPUtils.getInstance().saveString("SPLASH_INTERNAL_CHAIN_TYPE", jumpEntity.extend_type);
				SPUtils.getInstance().saveString("INTENT_INTERNAL_CHAIN", jumpEntity.extend_info);
				SPUtils.getInstance().saveString("SUBJECT_DESC", jumpEntity.extend_title);
			}
		}

	}

	/**
	 * Only logs the incoming content; no navigation or state change happens on receipt.
	 */
	public void receivingNotification(Context context, String content) {
		Log.d(notificationLogTag, content);
	}
}
