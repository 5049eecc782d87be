/*
 * A compound view that inflates one layout and fills it with a title, an optional subtitle, a view
 * count, a channel name and logo, and praise and collect controls. Its content comes from a
 * VideoBean or a ProgramBean. Setting either bean re-renders everything through initUI, and the
 * shared text getters prefer the video bean when both are set. Praise and collect taps are
 * forwarded to the listener, and taps on the channel logo or name open the channel detail screen.
 * The listener should be set before a bean, because initUI reads the praise and collect state from
 * it while rendering.
 */
package com.galnefen.msu.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.bean.ContentOperateInfoBean;
import com.galnefen.msu.http.bean.ProgramBean;
import com.galnefen.msu.http.bean.VideoBean;

public class VideoProgramDetailInfor extends LinearLayout {
	private TextView titleTV = null;
	private TextView descTV = null;
	private TextView lookedCountTV = null;
	private LinearLayout praisedLL = null;
	private LinearLayout collectLL = null;
	private ImageView praisedIV = null;
	private ImageView collectIV = null;

	private TextView praisedCountTV = null;

	private RoundCornerImageView channelLogoIV = null;
	private TextView channelNameTV = null;

	/**
	 * Both beans can be set at once. The getters fall back from the video bean to the program bean
	 * and then to an empty string.
	 */
	private VideoBean videoDetailBean = null;
	private ProgramBean programBean = null;

	/**
	 * Used for two things: click callbacks and, during initUI, the source of praise and collect
	 * state. While it is null, taps on praise and collect do nothing and initUI leaves their icons
	 * untouched.
	 */
	private UserOperateClickLister operateClickLister = null;

	/**
	 * Every constructor inflates the children right away, so the view fields are filled before any
	 * setter can run.
	 */
	public VideoProgramDetailInfor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createView();
	}

	public VideoProgramDetailInfor(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView();
	}

	public VideoProgramDetailInfor(Context context) {
		super(context);
		createView();
	}

	public UserOperateClickLister getOperateClickLister() {
		return operateClickLister;
	}

	public void setOperateClickLister(UserOperateClickLister operateClickLister) {
		this.operateClickLister = operateClickLister;
	}

	private void createView() {
		KLog.d();
		// Passing this as the root attaches the layout's children directly to this LinearLayout,
		// so the returned view is this view itself.
		View view = inflate(getContext(), R.layout.video_program_detail_infor, this);
		titleTV = (TextView) view.findViewById(R.id.title_tv);
		descTV = (TextView) view.findViewById(R.id.desc_tv);
		lookedCountTV = (TextView) view.findViewById(R.id.looked_count_tv);

		praisedCountTV = (TextView) view.findViewById(R.id.praise_tv);
		praisedIV = (ImageView) view.findViewById(R.id.praise_iv);
		praisedLL = (LinearLayout) view.findViewById(R.id.praise_ll);
		praisedLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (operateClickLister != null) {
					operateClickLister.onPraise();
				}
			}
		});

		collectIV = (ImageView) view.findViewById(R.id.collect_iv);
		collectLL = (LinearLayout) view.findViewById(R.id.collect_ll);
		collectLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (operateClickLister != null) {
					operateClickLister.onCollect();
				}
			}
		});

		channelLogoIV = (RoundCornerImageView) view.findViewById(R.id.channel_logo_icon);
		channelNameTV = (TextView) view.findViewById(R.id.channel_name_tv);
		channelLogoIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The channel id is looked up when the tap happens, so it always follows the most
				// recently set bean. It is "" if no bean has been set yet.
				GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), getChannelId());
			}
		});
		channelNameTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), getChannelId());
			}
		});
	}

	/**
	 * Keeps any program bean that was set earlier, which still supplies the view count.
	 */
	public void setVideoBean(VideoBean bean) {
		this.videoDetailBean = bean;
		initUI();
	}

	public void setProgramBean(ProgramBean bean) {
		this.programBean = bean;
		initUI();
	}

	private String getChannelName() {
		if (videoDetailBean != null) {
			return videoDetailBean.getChannelName();
		} else if (programBean != null) {
			return programBean.getChannelName();
		}
		return "";
	}
	private String getChannelId() {
		if (videoDetailBean != null) {
			return videoDetailBean.getChannelId();
		} else if (programBean != null) {
			return programBean.getChannelId();
		}
		return "";
	}

	private String getChannelIcon() {
		if (videoDetailBean != null) {
			return videoDetailBean.getChannelIcon();
		} else if (programBean != null) {
			return programBean.getChannelIcon();
		}
		return "";
	}

	private String getTitle() {
		if (videoDetailBean != null) {
			return videoDetailBean.getName();
		} else if (programBean != null) {
			return programBean.getProgramName();
		}
		return "";
	}

	private String getSubTitle() {
		if (videoDetailBean != null) {
			return videoDetailBean.getSubtitle();
		} else if (programBean != null) {
			return programBean.getSubTitle();
		}
		return "";
	}

	/**
	 * Unlike the other getters, the program bean wins here when both are set. For example, a video
	 * count of 10 and a program count of 5 shows 5. With no bean, the count is 0.
	 */
	private String getViewCount() {
		int view = 0;
		if (videoDetailBean != null) {
			view = videoDetailBean.getViewCount();
		}
		if (programBean != null) {
			view = programBean.getViewCount();
		}
		return StringHelper.getUIFormatCount(view);
	}

	private void initUI() {
		titleTV.setText(getTitle());
		// The description is only ever made visible here. An empty subtitle clears and hides it.
		if (!TextUtils.isEmpty(getSubTitle())) {
			descTV.setText(getSubTitle());
			descTV.setVisibility(VISIBLE);
		} else {
			descTV.setText("");
			descTV.setVisibility(GONE);
		}
		lookedCountTV.setText(getViewCount());

		channelNameTV.setText(getChannelName());
		// The 40dp logo size is converted to pixels so the image URL can request a copy at that
		// width.
		int imageWidth = CommonUtil.dp2px(getContext(), 40.0F);

		String channelLogoUrl = getChannelIcon();
		// With no icon URL, no load is started and the logo view keeps whatever image it already
		// had.
		if (!TextUtils.isEmpty(channelLogoUrl)) {
			RequestOptions options = new RequestOptions()
					.centerCrop()
					.placeholder(R.drawable.channel_logo_default_no_frame)
					.error(R.drawable.channel_logo_default_no_frame)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

			// Loading with the application context ties the request to the app's lifetime instead
			// of the hosting activity's lifetime.
			Glide.with(AppApplication.getApp().getApplicationContext())
					.load(ImageProcessHelper.getResizedWidthImgUrl(channelLogoUrl, imageWidth))
					.apply(options)
					.into(channelLogoIV);
		}
		if (operateClickLister != null && operateClickLister.getContentOperateInfoBean() != null) {
			ContentOperateInfoBean sourceBean = operateClickLister.getContentOperateInfoBean();
			// Only a flag equal to 1 counts as active. Any other value shows the inactive icon.
			updatePraiseStatus(sourceBean.getPraiseFlag() == 1
					, sourceBean.getPraiseNum());
			updateCollectStatus(sourceBean.getCollectFlag() == 1);
		}
	}

	/**
	 * The boolean chooses between the focused and the plain praise icon. The count is formatted
	 * with the same helper as the view count.
	 */
	public void updatePraiseStatus(boolean isCollected, int count) {
		KLog.d("updatePraiseStatus praised:" + isCollected + " count:" + count);
		int favoriteIcon =
				isCollected ? R.drawable.content_zan_focus_icon : R.drawable.content_zan_icon;
		if (praisedIV != null) {
			praisedIV.setImageResource(favoriteIcon);
		}

		if (praisedCountTV != null) {
			praisedCountTV.setText(StringHelper.getUIFormatCount(count));
		}
	}

	public void updateCollectStatus(boolean isCollected) {
		KLog.d("updateCollectStatus collected:" + isCollected);
		// true shows the pressed favorite icon, and false shows the normal one.
		int favoriteIcon =
				isCollected ? R.drawable.topic_actionbar_favorite_pressed : R.drawable.topic_actionbar_favorite_nor;
		if (collectIV != null) {
			collectIV.setImageResource(favoriteIcon);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		KLog.d(" visibility " + visibility);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		KLog.d(" Attached");
	}

	/**
	 * Implemented by the host so it can handle praise and collect taps and supply the current
	 * operate state. getContentOperateInfoBean may return null, in which case initUI skips the
	 * status update.
	 */
	public interface UserOperateClickLister {
		void onPraise();

		void onCollect();

		ContentOperateInfoBean getContentOperateInfoBean();
	}
}
