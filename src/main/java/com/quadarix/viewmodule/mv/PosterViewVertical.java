/*
 * A vertical poster tile for a grid: it inflates a fixed layout, fills it from a
 * CommonDefine.INFO_BASEITEM in bindData, and changes its look when focus changes. bindData sets
 * the shared state mScore, mShowUpdateInfo and the tag's visibility, and setMFocus and
 * zoomInItemView read that state to decide whether to show the score, slide the tag, and show the
 * mask with episode text. setSiteItem sets mTagViewVisible from the site template code, so it must
 * run before bindData for the score and tag to be hidden. zoomInItemView gives the same focused
 * look as setMFocus(true), but with no animation time.
 */
package com.quadarix.viewmodule.mv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalrerio.live.base.R;
import com.dalrerio.live.ui.anim.FocusAnimHelper;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MScrollingTextView;
import com.quadarix.basectrl.Util;
import com.quadarix.basectrl.commonctrl.NetImageView;
import com.quadarix.basectrl.grid.IItemAware;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.ScoreView;
import com.quadarix.baseview.binder.ItemBinder;
import com.quadarix.helper.UtilHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Poster竖版海报view控件
 */
public class PosterViewVertical extends MAbsoluteLayout implements IItemAware,ItemBinder {
    /**
     * 有焦点时放大图标框
     */
    private View mScreamFrame;

    /**
     * 竖版海报
     */
    private NetImageView mViewImg;

    /**
     * 海报边框
     */
    private MImageView mViewBorder;
    /**
     * 海报角标
     */
    private NetImageView mViewImgTag;
    /**
     * 评分控件
     */
    private ScoreView mViewScore;

    /**
     * 海报标题
     */
    private MScrollingTextView mViewTitle;

    /**
     * 更新信息
     */
    private MScrollingTextView mUpdateEpisodeInfo;

    /**
     * 是否显示tag
     */
    private boolean mTagViewVisible = true;

    /**
     * 当前绑定的item数据
     */
    private CommonDefine.INFO_BASEITEM mData = null;

    /**
     * 评分
     */
    private double mScore = 0;

    /**
     * 底板图片
     */
    private MImageView mViewMask;
    /**
     * True only when the item has a series-like content type and non-empty programInfo; setMFocus
     * and zoomInItemView show the mask and episode text only when it is true.
     */
    private boolean mShowUpdateInfo = true;

    /**
     * Both constructors end in init, so every child view reference is set before any bind or focus
     * call.
     */
    public PosterViewVertical(Context context) {
        super(context);
        init();
    }

    public PosterViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 获取评分（读取mData.score，空值或"0.0"时返回0）
     */
    private double getScore(String score){
        // A null, empty or exactly "0.0" score gives 0, so the score view never shows; "8.5" gives
        // 8.5. Text that is not a number makes Double.parseDouble throw NumberFormatException.
        double num = 0;
        boolean normalData = mData.score != null && mData.score.length() != 0 && !mData.score.equals("0.0");
        if(normalData){
            num = Double.parseDouble(mData.score);
        }
        return num;
    }

    /**
     * 初始化
     */
    private void init(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated children are added under this layout, and the
        // findViewById calls below search them.
        inflater.inflate(R.layout.view_poster_vertical, PosterViewVertical.this, true);

        mScreamFrame = findViewById(R.id.screamFrame);

        mViewImg = (NetImageView) findViewById(R.id.universal_poster_img);
        mViewImg.setImageResource(R.drawable.default_poster_long);

        mViewBorder = (MImageView) findViewById(R.id.universal_poster_border);

        mViewImgTag = (NetImageView) findViewById(R.id.universal_poster_tag);

        mViewScore = (ScoreView) findViewById(R.id.universal_poster_score);
        mViewScore.setVisibility(INVISIBLE);

        mViewMask = (MImageView) findViewById(R.id.universal_poster_mask);
        mViewMask.setBackgroundResource(R.drawable.poster_wall_mask);

        mUpdateEpisodeInfo = (MScrollingTextView) findViewById(R.id.episode_info);
        // Episode text starts at 0.75 alpha and goes to 1 only when the focused look is applied.
        mUpdateEpisodeInfo.setMAlpha(0.75f);

        mViewTitle = (MScrollingTextView) findViewById(R.id.universal_poster_title);
        // The title starts at 0.5 alpha, the same value the focus-out animation goes back to.
        mViewTitle.setMAlpha(0.5f);


    }

    @Override
    public void bindData(Object data) {
        if (data == null) {
            // -1 fails every mScore > 0 check, so a tile with no data never shows its score or
            // slides its tag.
            mScore = -1;
            mViewImg.setImageResource(UtilHelper.getDefaultPoster());
            mViewImg.setSrc("", UtilHelper.getDefaultPoster());
            mViewTitle.setText("");
            mViewImgTag.setBackgroundDrawable(null);
        } else {
            mData = (CommonDefine.INFO_BASEITEM) data;
            if (!TextUtils.isEmpty(mData.imgUrl)) {
                // An empty imgUrl leaves the image that is already there, such as the default set
                // in init or by revertItemView.
                mViewImg.setSrc(mData.imgUrl, UtilHelper.getDefaultPoster());
            }

            mViewTitle.setText(mData.title);
            mScore = getScore(mData.score);
            // The score view gets the parsed value before the linkType check below, so its
            // visibility is controlled by mScore and not by this call.
            mViewScore.setScore(mScore);

            // Only these five content types can show episode update text. For any other type, the
            // flag is cleared even if programInfo has a value.
            if ("tv".equals(mData.contentType)
                    || "zongyi".equals(mData.contentType)
                    || "comic".equals(mData.contentType)
                    || "jilu".equals(mData.contentType)
                    || "kids".equals(mData.contentType)) {
                //若更新状态为空
                if(TextUtils.isEmpty(mData.programInfo)){
                    mUpdateEpisodeInfo.setText("");
                    mShowUpdateInfo = false;
                }else {
                    mUpdateEpisodeInfo.setText(mData.programInfo);
                    mShowUpdateInfo = true;
                }
            } else {
                mShowUpdateInfo = false;
                mUpdateEpisodeInfo.setText("");
            }
            // When the tile is already focused at bind time, the overlay is shown right away.
            // Otherwise a mask left visible from the last bound item is hidden.
            if(hasMFocus()){
                if (!TextUtils.isEmpty(mData.programInfo)) {
                    mViewMask.setVisibility(View.VISIBLE);
                    mUpdateEpisodeInfo.setVisibility(View.VISIBLE);
                    mUpdateEpisodeInfo.setFocus(true);
                    mUpdateEpisodeInfo.setMAlpha(1f);
                }
            } else if (mViewMask.getVisibility() == View.VISIBLE) {
                mViewMask.setVisibility(View.INVISIBLE);
                mUpdateEpisodeInfo.setVisibility(View.INVISIBLE);
            }
            //linkType为4时不显示得分值
            if (mData.linkType == 4) {
                // A linkType of 4 sets mScore to 0, which hides the score in every focus path. For
                // example, score "9.0" with linkType 4 is passed to the view but never shown.
                mScore = 0;
            }
            if (!mTagViewVisible) {
                mViewImgTag.setVisibility(INVISIBLE);
                mViewScore.setVisibility(INVISIBLE);
                // Returning here skips tag selection and the focus-dependent score and tag
                // handling, so both views stay invisible for this template.
                return;
            }
            // The tag comes from the first of these that applies: a local icon resource found from
            // iconCode (id > 0), then a remote iconUrl, then the director badge. If none applies,
            // the tag is hidden.
            int id = UtilHelper.getTagIconSrcID(mData.iconCode);
            if (id > 0) {
                mViewImgTag.setBackgroundResource(id);
                mViewImgTag.setVisibility(VISIBLE);
            } else if ((mData.iconUrl != null) && (!mData.iconUrl.equals(""))) {
                mViewImgTag.setSrc(mData.iconUrl);
            } else if (mData.isDirector) {
                mViewImgTag.setBackgroundResource(R.drawable.tag_daoyan);
            } else {
                mViewImgTag.setVisibility(INVISIBLE);
            }
            if(hasMFocus()){
                if (mTagViewVisible && mScore > 0) {
                    mViewScore.setVisibility(View.VISIBLE);
                }

                // The tag slides down only when both the tag and the score are visible.
                // setMFocus(false) moves it back to 0, so the two paths must use the same
                // condition.
                if (mTagViewVisible && mViewImgTag.getVisibility() == View.VISIBLE &&mScore > 0) {
                    //Tag
                    ViewPropertyAnimator.animate(mViewImgTag)
                            .translationY(Util.convertIn(52))
                            .setDuration(100)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .start();
                }
            }else{
                if (mTagViewVisible && mScore > 0) {
                    // On an unfocused tile with a positive score, the score view is hidden so it
                    // only shows under focus.
                    mViewScore.setVisibility(INVISIBLE);
                }
            }
        }
    }

    @Override
    public void setSiteItem(Object param) {
        // Any other parameter type, or null, leaves the current settings unchanged.
        if (param != null && param instanceof CommonDefine.INFO_LISTSITE.INFO_SITEITEM) {
            CommonDefine.INFO_LISTSITE.INFO_SITEITEM siteInfo = (CommonDefine.INFO_LISTSITE.INFO_SITEITEM) param;
            if ("hidden_score_tagIcon".equals(siteInfo.templateCode)) {
                // This template hides the score and corner tag. Any other code turns them back on,
                // because the flag is reassigned on every call.
                mTagViewVisible = false;
            } else {
                mTagViewVisible = true;
            }
            if ("hidden_frame".equals(siteInfo.templateCode)) {
                // The border is only ever hidden here and is never shown again, so a reused view
                // keeps its border hidden after a later call with another template.
                mViewBorder.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void revertItemView() {
        // This resets only the poster image, mask and episode text. The title, tag and score keep
        // their values until the next bindData.
        mViewImg.setImageResource(UtilHelper.getDefaultPoster());
        mViewMask.setVisibility(View.INVISIBLE);
        mUpdateEpisodeInfo.setText("");
    }

    /**
     * 设置焦点
     * @param hasFocus 是否获得焦点
     */
    @Override
    public void setMFocus(boolean hasFocus) {
        // The base class is told about focus first, so hasMFocus() returns the new state during
        // any later bindData.
        super.setMFocus(hasFocus);

        mViewTitle.setFocus(hasFocus);

        if (hasFocus) {
            // Showing the score, sliding the tag and showing the mask all depend on the state that
            // the last bindData and setSiteItem left behind.
            FocusAnimHelper.focusIn(mScreamFrame, null);
            //得分值
            if (mTagViewVisible && mScore > 0) {
                mViewScore.setVisibility(VISIBLE);
            }
            //标签
            if (mTagViewVisible && mViewImgTag.getVisibility() == View.VISIBLE && mScore > 0) {
                ViewPropertyAnimator.animate(mViewImgTag)
                        .translationY(Util.convertIn(52))
                        .setDuration(100)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            }
            //底板
            if ((mShowUpdateInfo)){
                mViewMask.setVisibility(View.VISIBLE);
                mUpdateEpisodeInfo.setVisibility(View.VISIBLE);
                mUpdateEpisodeInfo.setFocus(true);
                mUpdateEpisodeInfo.setMAlpha(1f);
            }

            //文字移动
            ViewPropertyAnimator.animate(mViewTitle)
                    .translationY(20f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
            //文字透明度
            ViewPropertyAnimator.animate(mViewTitle)
                    .alpha(1f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();

        } else {
            FocusAnimHelper.focusOut(mScreamFrame);
            //得分值
            if (mTagViewVisible && mScore > 0) {
                mViewScore.setVisibility(INVISIBLE);
            }
            //标签
            if (mTagViewVisible && mViewImgTag.getVisibility() == View.VISIBLE && mScore > 0) {
                ViewPropertyAnimator.animate(mViewImgTag)
                        .translationY(0)
                        .setDuration(100)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            }
            //底板
            if (mViewMask.getVisibility() == View.VISIBLE) {
                // The mask is checked instead of mShowUpdateInfo, so whatever overlay is showing
                // gets hidden, whichever path showed it.
                mViewMask.setVisibility(View.INVISIBLE);
                mUpdateEpisodeInfo.setVisibility(View.INVISIBLE);
            }
            //文字移动
            ViewPropertyAnimator.animate(mViewTitle)
                    .translationY(0)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
            //文字透明度
            ViewPropertyAnimator.animate(mViewTitle)
                    .alpha(0.5f)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
    }

    /**
     * 放大焦点
     */
    @Override
    public void zoomInItemView() {
        // This calls the base setMFocus and not the override, so the focus-in animation is skipped
        // and the final state is set directly below.
        super.setMFocus(true);
        mViewTitle.setFocus(true);

        // Setting the listener to null clears any listener left on this animator, and a duration
        // of 0 jumps the frame straight to 1.1× scale.
        ViewPropertyAnimator.animate(mScreamFrame)
                .setListener(null)
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        //得分值
        if (mTagViewVisible && mScore > 0) {
            mViewScore.setVisibility(VISIBLE);
        }
        //标签
        if (mTagViewVisible && mViewImgTag.getVisibility() == View.VISIBLE && mScore > 0) {
            // A duration of 0 puts the tag at its focused offset at once, using the same condition
            // as the animated focus-in path.
            ViewPropertyAnimator.animate(mViewImgTag)
                    .translationY(Util.convertIn(52))
                    .setDuration(0)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
        //底板
        if ((mShowUpdateInfo)){
            mViewMask.setVisibility(View.VISIBLE);
            mUpdateEpisodeInfo.setVisibility(View.VISIBLE);
            mUpdateEpisodeInfo.setFocus(true);
            mUpdateEpisodeInfo.setMAlpha(1f);
        }

        //标题文字移动
        ViewPropertyAnimator.animate(mViewTitle)
                .translationY(20f)
                .setDuration(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        //标题文字透明度
        ViewPropertyAnimator.animate(mViewTitle)
                .alpha(1f)
                .setDuration(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

}
