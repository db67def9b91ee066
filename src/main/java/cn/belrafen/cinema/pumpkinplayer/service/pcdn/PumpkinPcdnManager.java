/*
 * Turns a play address into the address the player should open. It resolves the address on a
 * background thread and, depending on the returned PlayType and the matching on/off flag, passes
 * it through one of three P2P/PCDN SDKs or returns it unchanged. The flag fields are set from
 * outside through the setters and read on the worker thread when a route is chosen. Results return
 * through a main-looper Handler as message 0 (an address) or message 1 ("-1" after an exception),
 * which records in p2pStatus whether the address is local and then calls the stored listener.
 */
package cn.belrafen.cinema.pumpkinplayer.service.pcdn;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.welrafen.service.PcdnHandler;
import cn.welrafen.vd.PumpkinMediaManager;
import cn.vbyte.p2p.VodController;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.terminal.cache.Play;
import cn.belrafen.terminal.cache.PlayType;

import com.edge.pcdn.PcdnManager;
import com.onething.xylive.XYLiveSDK;
import com.vbyte.p2p.OnLoadedListener;
import com.vbyte.p2p.SecurityUrl;
import com.vbyte.p2p.UrlGenerator;
import com.belrafen.vcinemalibrary.utils.DateTools;

import java.util.Map;

/**PCDN管理者
 *
 */
public class PumpkinPcdnManager implements PcdnHandler{
	/**
	 * Listener for the most recent request; each call to getHandleSafetyChainUrl replaces it, so
	 * the main-thread handler reports to whichever listener was set last.
	 */
	private OnHandleListener handleListener;
	private static final String logTag = "HorizontalActivity - "+PumpkinPcdnManager.class.getSimpleName();
	/**
	 * Loopback host: a success address containing it sets p2pStatus to 1, any other address sets
	 * it to 0.
	 */
	private static final String localHost = "127.0.0.1";

	/**
	 * Keys of the map returned by Play.getPlayUrl, holding the address and its PlayType.
	 */
	public static final String MPVIE_PLAY_URL = "play_url";
	public static final String MPVIE_PLAY_URL_TYPE = "play_type";

	/** 阿里pcdn启动没有*/
	private boolean aliyunP2pStatus;
	/** 迅雷的P2P标志*/
	private boolean xunleiP2pStatus;
	/** 腾讯的P2p标志*/
	private boolean qcloudP2pStatus;

	private boolean aliP2pDownloadStatus;
	private boolean xunleiP2pDownloadStatus;

	private static PumpkinPcdnManager instance;

	/**
	 * Lazily creates the shared instance on first call; the public constructor still allows
	 * separate instances, each with its own flags and handler.
	 */
	public static PumpkinPcdnManager getInstance(){
		if(instance ==null){
			instance = new PumpkinPcdnManager();
		}
		return instance;
	}

	/** 播放地址经过本地P2P代理时为1，否则为0*/
	public int p2pStatus = 0;

	public boolean isAliyunP2pStatus() {
		return aliyunP2pStatus;
	}

	public boolean isAliP2pDownloadStatus() {
		return aliP2pDownloadStatus;
	}

	public void setAliP2pDownloadStatus(boolean aliP2pDownloadStatus) {
		this.aliP2pDownloadStatus = aliP2pDownloadStatus;
	}

	public void setAliyunP2pStatus(boolean aliyunP2pStatus) {
		this.aliyunP2pStatus = aliyunP2pStatus;
	}

	public boolean isXunleiP2pStatus() {
		return xunleiP2pStatus;
	}

	public void setXunleiP2pStatus(boolean xunleiP2pStatus) {
		this.xunleiP2pStatus = xunleiP2pStatus;
	}

	public boolean isQcloudP2pStatus() {
		return qcloudP2pStatus;
	}

	public void setQcloudP2pStatus(boolean qcloudP2pStatus) {
		this.qcloudP2pStatus = qcloudP2pStatus;
	}

	public boolean isXunleiP2pDownloadStatus() {
		return xunleiP2pDownloadStatus;
	}

	public void setXunleiP2pDownloadStatus(boolean xunleiP2pDownloadStatus) {
		this.xunleiP2pDownloadStatus = xunleiP2pDownloadStatus;
	}

	public PumpkinPcdnManager(){

	}

	/** 在主线程把处理结果回调给监听者：0 成功，1 失败*/
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Drops any other queued success messages, so a burst of results delivers only the
				// one being handled now.
				handler.removeMessages(0);
				if(handleListener!=null){
					if(msg.obj.toString().contains(localHost)){
						p2pStatus = 1;
					}else{
						p2pStatus = 0;
					}
					Log.d(logTag,"查看PCDN 准备播放的地址 == "+msg.obj.toString());
					handleListener.success(msg.obj.toString());
				}
				break;
			case 1:
				handler.removeMessages(1);
				if(handleListener!=null){
					handleListener.fail(msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void handle(String playUrl,OnHandleListener handleListener){
		Log.d(logTag,"进入 handle 方法");
		// Passes the current data source's movie duration and canDelChainP2P false, so the address
		// is always routed by its PlayType.
		getHandleSafetyChainUrl(playUrl,false,false, PumpkinMediaManager.instance().getPumpkinDataSource().movieDuration, handleListener);
	}


	/** 异步获取播放地址，并按返回的类型交给对应的P2P/PCDN处理*/
	public void getHandleSafetyChainUrl(final String playUrl, final boolean isStart, final boolean canDelChainP2P,final long moviewDuration, final OnHandleListener handleListener){
		Log.d(logTag,"进入 getHandleSafetyChainUrl 方法");
		// The result is only delivered through the listener, so a null listener is rejected before
		// any thread starts.
		if(handleListener==null){
			throw new NullPointerException("处理播放地址是异步工作，参数 OnHandleUrlResultListener 不能为null ");
		}
		this.handleListener = handleListener;
		new Thread(new Runnable() {	
			@Override
			public void run() {
				try {
					// The three enabled flags are read here on the worker thread and passed to
					// Play.getPlayUrl together with the server-verified time.
					Map<String,Object>map = Play.getPlayUrl(playUrl,moviewDuration,DateTools.getServerVerifyTimeMillis(), isAliyunP2pStatus(),isQcloudP2pStatus(),isXunleiP2pStatus(),false);
					String chain_P2P_url = map.get(MPVIE_PLAY_URL).toString();
					// With canDelChainP2P true the resolved address is sent as is, skipping every
					// SDK route below.
					if(canDelChainP2P){
						handler.obtainMessage(0,chain_P2P_url).sendToTarget();
						return;
					}
					Log.d(logTag,"查看PCDN 去掉防盗链后 处理P2P之前的地址  "+chain_P2P_url);
					PlayType type = (PlayType) map.get(MPVIE_PLAY_URL_TYPE);
					Log.d(logTag,"PlayType = "+type.name() +" 服务器status "+isAliyunP2pStatus());
					switch (type) {
					case ALI_PCDN:
						String url = chain_P2P_url;
						// PcdnManager.PCDNAddress rewrites the address for the "vod" channel only
						// when the Aliyun flag is on; otherwise the plain address is sent.
						if(isAliyunP2pStatus()){
							url = PcdnManager.PCDNAddress("vod", chain_P2P_url);
						}
						handler.obtainMessage(0,url).sendToTarget();
						break;
					case QCLOUD_P2P:
						// The address is delivered later from startQcloudP2p, either by its load
						// callback or by its fallback on failure.
						if(isQcloudP2pStatus()){
							startQcloudP2p(chain_P2P_url);
						}
						break;
					case XUNLEI_P2P:
						String url1 = chain_P2P_url;
						if(isXunleiP2pStatus()){
							String rewrite = XYLiveSDK.playUrlRewrite(chain_P2P_url);
							url1 = rewrite;
						}
						handler.obtainMessage(0,url1).sendToTarget();
						break;
					default:
						handler.obtainMessage(0,chain_P2P_url).sendToTarget();
						break;
					}
				} catch (Exception e) {
					// Any exception, including a missing map entry or a null type, reports "-1"
					// through message 1 to the listener's fail method.
					handler.obtainMessage(1,"-1").sendToTarget();
				}
			}
		}).start();
	}
	
	/**
	 * 开启腾讯p2p
	 */
	private void startQcloudP2p(final String url0){
		try {
			Log.d(logTag,"查看PCDN 准备过腾讯p2p == ");
			// Installs a generator that wraps each URL unchanged in a SecurityUrl, then loads the
			// address at "UHD"; the Uri handed to onLoaded becomes the success result.
			VodController.getInstance().setUrlGenerator(new UrlGenerator() {

				@Override
				public SecurityUrl createSecurityUrl(String url) {
					Log.d(logTag," 准备过腾讯p2p createSecurityUrl == ");
					return new SecurityUrl(url);
				}
			});
			VodController.getInstance().load(url0, "UHD", new OnLoadedListener() {
				
				@Override
				public void onLoaded(Uri uri) {
					Log.d(logTag," 准备过腾讯p2p load == ");
					handler.obtainMessage(0,uri.toString()).sendToTarget();
				}
			});
		} catch (Exception e) {
			// If setup throws, the Qcloud flag is switched off for later calls and the unmodified
			// address is delivered, so playback can still start.
			qcloudP2pStatus = false;
			handler.obtainMessage(0,url0).sendToTarget();
		}
	
	}
	/** 退出关闭自己的PCDN*/
	public void exitPcdn(){
		// Both exitPcdn and stopPcdn act on the "vod" channel used by PCDNAddress; only stopPcdn
		// catches exceptions.
		PcdnManager.exit("vod");
	}
	
	/** 停止*/
	public void stopPcdn(){
		try {
			PcdnManager.stop("vod");
		} catch (Exception e) {
			Log.d(logTag,"ex");
		}
	}
	

	
	/**
	 * Alias of OnHandleListener with no extra methods; the null-check message in
	 * getHandleSafetyChainUrl refers to it by this name.
	 */
	public interface OnHandleUrlResultListener extends OnHandleListener{

	}
	
}
