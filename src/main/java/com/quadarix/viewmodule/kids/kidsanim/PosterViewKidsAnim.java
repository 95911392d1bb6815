/*
 * A kids poster cell for a grid that binds a CommonDefine.INFO_BASEITEM to an image, a title, a
 * score, a tag icon and episode-update text, and animates between a normal and a focused look.
 * bindData works out which extras the item has and records this in mHasScore, mHasTag and
 * mShowUpdateInfo. setMFocus then calls viewFocused or viewNormal, which read those flags to scale
 * the image container to 1.1, move the title and tag down and swap the normal shadow for the focus
 * shadow. The two animator listeners finish each transition when the scale animation ends.
 * zoomInItemView applies the focused look instantly, and revertItemView clears the extras and
 * their flags.
 */
package com.quadarix.viewmodule.kids.kidsanim;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MScrollingTextView;
import com.quadarix.basectrl.MView;
import com.quadarix.basectrl.Util;
import com.quadarix.basectrl.commonctrl.NetImageView;
import com.quadarix.basectrl.grid.IItemAware;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.ScoreView;
import com.quadarix.baseview.binder.ItemBinder;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.UtilHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 少儿海报
 * <p/>
 * 此控件继承自 {@link MAbsoluteLayout}
 * 实现了 {@link IItemAware}, {@link ItemBinder}
 */
public class PosterViewKidsAnim extends MAbsoluteLayout implements IItemAware,
        ItemBinder {

    /**
     * Both constructors inflate the layout and look up every child view through init before any
     * other method can use them.
     */
    public PosterViewKidsAnim(Context context) {
        super(context);
        init();
    }

    public PosterViewKidsAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private final static String TAG = "PosterViewKidsAnim";
    /**
     * 海报图片控件
     */
    private NetImageView mViewImg;
    /**
     * 海报标题
     */
    private MScrollingTextView mViewTitle;
    /**
     * 海报下方背景图
     */
    private MView mViewNormalShadow;
    /**
     * 焦点时，出现的 view
     */
    private MView mPosterImgShadow;
    /**
     * 星星背景图
     **/
    private MImageView mViewStarBgImg;
    /**
     * 放 mViewImg 的容器
     */
    private MRelativeLayout mViewImgLayout;

    /**
     * Shown only while focused, and only when setScore found a positive score.
     */
    private ScoreView mScoreView;

    /**
     * Holds the type tag. When a score is also shown while focused, it is moved down by
     * Util.convertIn(52), and viewNormal moves it back to 0.
     */
    private NetImageView mItemTypeTagImg;

    /**
     * The last non-null item bound. A null bindData leaves it as it is; setScore and showTag do
     * nothing while it is still null.
     */
    private CommonDefine.INFO_BASEITEM mData = null;

    /**
     * When true, the star background replaces the shadows, score and tag. clearData resets it to
     * false.
     */
    private boolean mIsStarBg = false;

    /**
     * Starts true. showTag recomputes it on every non-star bind, and clearData sets it to false.
     */
    private boolean mHasTag = true;

    /**
     * Copy of the last setMFocus value, read by bindData, setScore, showTag and the lose-focus
     * listener to choose the focused or normal look.
     */
    private boolean mIsFocused = false;

    private boolean mHasScore = false;

    /**
     * 此海报上刚更新集数信息
     */
    private MScrollingTextView mUpdateEpisodeInfo;
    /**
     * 蒙层
     */
    private MImageView mViewMask;
    /**
     * 是否显示剧集更新信息
     */
    private boolean mShowUpdateInfo = true;


    /**
     * Duration in milliseconds of every animated focus transition; the instant paths use 0
     * instead.
     */
    private static final int ANIMATION_DURTION = 200;

    /**
     * The image container grows to 110% on focus and returns to 1f in viewNormal.
     */
    private static final float SCALE_X = 1.1f;

    private static final float SCALE_Y = 1.1f;

    private void init() {
        // Children are not clipped to their bounds, so the scaled image container and the moved
        // title and tag can draw past them.
        setClipChildren(false);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_poster_kids_anim_item, this, true);

        mViewTitle = (MScrollingTextView) findViewById(R.id.kids_anim_poster_title);

        mViewImg = (NetImageView) findViewById(R.id.universal_poster_kids_anim_img);
        mViewNormalShadow = (MView) findViewById(R.id.poster_kids_anim_bg_normal);

        mPosterImgShadow = (MView) findViewById(R.id.kids_anim_poster_shadow_img);
        mViewStarBgImg = (MImageView) findViewById(R.id.poster_kids_anim_star_bg_img);
        mViewImgLayout = (MRelativeLayout) findViewById(R.id.poster_kids_anmi_img_layout);

        mScoreView = (ScoreView) findViewById(R.id.kids_anim_item_score_view);
        mItemTypeTagImg = (NetImageView) findViewById(R.id.kids_anim_item_type_view);


        mPosterImgShadow.setBackgroundResource(R.drawable.kids_poster_img_shadow);
        mViewNormalShadow.setBackgroundResource(R.drawable.kids_anim_poster_normal);

        mViewImg.setSrc("", R.drawable.children_default_poster_long);

        mViewMask = (MImageView) findViewById(R.id.universal_poster_mask);
        mViewMask.setBackgroundResource(R.drawable.poster_wall_mask);

        mUpdateEpisodeInfo = (MScrollingTextView) findViewById(R.id.episode_info);
        // The episode text rests at 0.75 alpha, and focus raises it to 1.
        mUpdateEpisodeInfo.setMAlpha(0.75f);

        // Applies the unfocused title look, dim white_40 text, so a new cell matches the state
        // viewNormal produces.
        performState(false);
    }

    /**
     * Runs after the shrink animation ends or is cancelled (a cancel also reports its end), so the
     * normal shadow (or the hidden star background) settles; while focused the normal shadow stays
     * hidden.
     */
    private Animator.AnimatorListener mLoseFocusAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!mIsStarBg) {
                if (!mIsFocused) {
                    mViewNormalShadow.setVisibility(View.VISIBLE);
                }
            } else {
                mViewStarBgImg.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (!mIsStarBg) {
                if (!mIsFocused) {
                    mViewNormalShadow.setVisibility(View.VISIBLE);
                }
            } else {
                mViewStarBgImg.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    };


    /**
     * Switches the title's own focus flag and its colour, full white when focused and white_40
     * otherwise. For focus this runs from the grow listener, so the colour changes only once the
     * scale animation finishes.
     */
    private void performState(boolean hasFocus) {

        mViewTitle.setFocus(hasFocus);

        if (hasFocus) {
            mViewTitle.setTextColor(getResources().getColor(R.color.white));
        } else {
            mViewTitle.setTextColor(getResources().getColor(R.color.white_40));
        }

    }

    /**
     * Completes the grow animation: in star mode it makes the star background visible and fades it
     * in, then applies the focused title style. On cancel it hides the star background.
     */
    private Animator.AnimatorListener mFocusAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {


        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mIsStarBg) {
                mViewStarBgImg.setVisibility(View.VISIBLE);
                ViewPropertyAnimator.animate(mViewStarBgImg).alpha(1.0f).setDuration(ANIMATION_DURTION)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }

            performState(true);

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (mIsStarBg) {
                mViewStarBgImg.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    };

    /**
     * 恢复
     */
    @Override
    public void revertItemView() {
        // Only the decorations and their flags are reset; the bound image and title text stay
        // until the next bindData.
        clearData();
    }

    @Override
    public void setMFocus(boolean focus) {
        super.setMFocus(focus);
        // Must be set before viewFocused or viewNormal run. Their cancel calls fire the listener
        // of the animation being replaced, and the lose-focus listener reads this field to decide
        // whether the normal shadow comes back.
        mIsFocused = focus;
        if (focus) {
            viewFocused();

        } else {
            viewNormal();
        }
    }

    /**
     * Repeats the visual steps of viewFocused with zero durations and without cancelling running
     * animations. It does not change mIsFocused, and the focus listener still runs when the
     * instant scale ends, which applies the focused title style.
     */
    @Override
    public void zoomInItemView() {

        // 注意，此处是瞬时动画

        if (mShowUpdateInfo) {
            mViewMask.setVisibility(View.VISIBLE);
            mUpdateEpisodeInfo.setVisibility(View.VISIBLE);
            mUpdateEpisodeInfo.setFocus(true);
            mUpdateEpisodeInfo.setMAlpha(1f);

        }

        ViewPropertyAnimator.animate(mViewImgLayout).scaleX(SCALE_X)
                .scaleY(SCALE_Y).setListener(mFocusAnimatorListener).setDuration(0)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();

        ViewPropertyAnimator.animate(mViewTitle).translationY(Util.convertIn(24))
                .setListener(null).setDuration(0).setInterpolator(new AccelerateDecelerateInterpolator())
                .start();


        if (!mIsStarBg) {
            mPosterImgShadow.setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(mPosterImgShadow).alpha(1f).setDuration(0)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            mViewNormalShadow.setVisibility(View.INVISIBLE);

            // The tag moves down only when a score is shown too. Without a score, the tag just
            // becomes visible or hidden according to mHasTag.
            if (mHasScore) {
                mScoreView.setVisibility(View.VISIBLE);
                ViewPropertyAnimator.animate(mScoreView).alpha(1f).setDuration(0)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).start();

                if (mHasTag) {
                    ViewPropertyAnimator.animate(mItemTypeTagImg)
                            .translationY(Util.convertIn(52)).setListener(null)
                            .setDuration(0).setInterpolator(new AccelerateDecelerateInterpolator())
                            .start();
                }


            } else {
                mScoreView.setVisibility(View.INVISIBLE);
                if (mHasTag) {
                    LogHelper.debugLog(TAG, "zoomInItemView show tag imageview");
                    mItemTypeTagImg.setVisibility(View.VISIBLE);
                } else {
                    mItemTypeTagImg.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    @Override
    public void bindData(Object data) {
        // A null item resets the title, image, star image and tag background. mData and the
        // mHasScore, mHasTag and mShowUpdateInfo flags keep their earlier values.
        if (data == null) {
            mViewTitle.setText("");

            mViewImg.setSrc("", R.drawable.children_default_poster_long);

            mViewStarBgImg.setImageDrawable(null);

            performState(false);
            mItemTypeTagImg.setBackgroundDrawable(null);

        } else {
            // Any non-null data must be a CommonDefine.INFO_BASEITEM, or this cast throws
            // ClassCastException.
            mData = (CommonDefine.INFO_BASEITEM) data;
            mViewImg.setSrc(mData.imgUrl, R.drawable.children_default_poster_long);

            mViewTitle.setText(mData.title);
            // Keeps the title drawn above its sibling views after the image changes.
            mViewTitle.bringToFront();

            // In star mode the tag, both shadows and the score are hidden, and the star background
            // is shown only if the cell is already focused.
            if (mIsStarBg) {
                mViewStarBgImg.setImageResource(R.drawable.kids_anim_star_focus_bg);
                if (mIsFocused) {
                    mViewStarBgImg.setVisibility(VISIBLE);
                } else {
                    mViewStarBgImg.setVisibility(INVISIBLE);
                }
                mItemTypeTagImg.setVisibility(INVISIBLE);
                mPosterImgShadow.setVisibility(INVISIBLE);
                mViewNormalShadow.setVisibility(INVISIBLE);
                mScoreView.setVisibility(INVISIBLE);
            } else {
                // setScore must run before showTag, because showTag reads mHasScore to decide
                // whether to move the tag down at once.
                setScore();
                showTag();
                if (mIsFocused) {
                    mViewNormalShadow.setVisibility(View.INVISIBLE);
                    mPosterImgShadow.setVisibility(View.VISIBLE);
                } else {
                    mViewNormalShadow.setVisibility(View.VISIBLE);
                    mPosterImgShadow.setVisibility(View.INVISIBLE);
                }
            }
            // 是否显示更新剧集信息
            String contentType = mData.contentType;
            // Update text is kept only for these five content types and only when programInfo is
            // non-empty. For example, a "tv" item with programInfo set gets mShowUpdateInfo true,
            // and a "movie" item gets false.
            if ("tv".equals(contentType) || "zongyi".equals(contentType) || "comic".equals
                    (contentType) || "jilu".equals(contentType) || "kids".equals(contentType)) {
                if (TextUtils.isEmpty(mData.programInfo)) {
                    mUpdateEpisodeInfo.setText("");
                    mShowUpdateInfo = false;
                } else {
                    mUpdateEpisodeInfo.setText(mData.programInfo);
                    mShowUpdateInfo = true;
                }
            } else {
                mShowUpdateInfo = false;
                mUpdateEpisodeInfo.setText("");

            }

            // When the cell is rebound while already focused, the mask and episode text appear at
            // once instead of waiting for the next focus change.
            if (hasMFocus()) {
                if (!TextUtils.isEmpty(mData.programInfo)) {
                    mViewMask.setVisibility(View.VISIBLE);
                    mUpdateEpisodeInfo.setVisibility(View.VISIBLE);
                    mUpdateEpisodeInfo.setFocus(true);
                    mUpdateEpisodeInfo.setMAlpha(1f);
                }
            } else {
                if (mViewMask.getVisibility() == View.VISIBLE) {
                    mViewMask.setVisibility(View.INVISIBLE);
                    mUpdateEpisodeInfo.setVisibility(View.INVISIBLE);
                }

            }

        }
    }

    @Override
    public void releaseData(Object data) {
    }

    /**
     * Hides the focus shadow, mask, star background, score and tag, and resets mIsStarBg,
     * mHasScore and mHasTag so that a reused cell starts without extras.
     */
    private void clearData() {
        LogHelper.debugLog(TAG, "start clearData" + toString());
        mPosterImgShadow.setVisibility(View.INVISIBLE);

        if (mIsStarBg) {
            mViewStarBgImg.setImageDrawable(null);
            mViewStarBgImg.setVisibility(View.INVISIBLE);
            mIsStarBg = false;
        }
        if (mHasScore) {
            mScoreView.setVisibility(View.INVISIBLE);
            mHasScore = false;
        }
        if (mHasTag) {
            mItemTypeTagImg.setVisibility(View.INVISIBLE);
            mHasTag = false;
        }

        mViewMask.setVisibility(View.INVISIBLE);
        mUpdateEpisodeInfo.setText("");

        LogHelper.debugLog(TAG, "end clearData" + toString());
    }


    /**
     * Returns -1 for an empty or unparsable string and logs the parse failure. For example, "8.5"
     * gives 8.5 and "abc" gives -1.
     */
    private double getScore(String score) {
        // 无评分时为 -1
        double scoreNum = -1;
        if (!TextUtils.isEmpty(score))
            try {
                scoreNum = Double.parseDouble(score);
            } catch (Exception e) {
                LogHelper.debugLog(TAG, "exception: " + e.toString());
            }
        return scoreNum;
    }


    private void setScore() {
        if (null == mData) {
            return;
        }

        double score = getScore(mData.score);
        // A linkType of 4 always hides the score, whatever the score text says.
        if (mData.linkType == 4) {
            score = -1;
        }

        // Zero counts as no score, the same as -1, so a score text of "0" leaves the score view
        // hidden.
        if (score <= 0) {
            mScoreView.setVisibility(View.INVISIBLE);
            mHasScore = false;
        } else {
            mScoreView.setScore(score);
            mHasScore = true;
            if (mIsFocused) {
                mScoreView.setVisibility(View.VISIBLE);
            } else {
                mScoreView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Picks the tag source in order: a local drawable mapped from iconCode, then iconUrl, then the
     * director tag. An empty iconCode means no tag even when iconUrl is set.
     */
    private void showTag() {
        if (null == mData) {
            return;
        }

        if (!TextUtils.isEmpty(mData.iconCode)) {
            int mTagResource = UtilHelper.getTagIconSrcID(mData.iconCode);

            mHasTag = true;
            // Only a positive id is used as a local drawable; anything else falls through to
            // iconUrl.
            if (mTagResource > 0) {
                mItemTypeTagImg.setImageResource(mTagResource);
            } else if ((mData.iconUrl != null) && (!mData.iconUrl.equals(""))) {
                mItemTypeTagImg.setSrc(mData.iconUrl);
            } else if (mData.isDirector) {
                mItemTypeTagImg.setImageResource(R.drawable.tag_daoyan);

            } else {
                mHasTag = false;
            }
        } else {
            mHasTag = false;
        }

        if (!mHasTag) {
            mItemTypeTagImg.setSrc(null);
            mItemTypeTagImg.setVisibility(View.INVISIBLE);
        } else {
            LogHelper.debugLog(TAG, "show tag imageview");
            mItemTypeTagImg.setVisibility(View.VISIBLE);
            // When bound while focused with a score, the tag moves to its lowered position at once
            // instead of waiting for viewFocused.
            if (mHasScore && mIsFocused) {
                ViewPropertyAnimator.animate(mItemTypeTagImg)
                        .translationY(Util.convertIn(52)).setListener(null)
                        .setDuration(0).setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            }
        }
    }

    /**
     * Shadows, score and tag are handled only outside star mode. The focused title colour is not
     * set here; it waits for mFocusAnimatorListener when the grow animation ends.
     */
    private void viewFocused() {
        if (!mIsStarBg) {
            mPosterImgShadow.setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(mPosterImgShadow).cancel();
            ViewPropertyAnimator.animate(mPosterImgShadow).alpha(1f).setDuration(ANIMATION_DURTION)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();

            mViewNormalShadow.setVisibility(View.INVISIBLE);
            LogHelper.debugLog(TAG, "mHasTag: " + mHasTag);
            if (mHasScore) {
                LogHelper.debugLog(TAG, "has score, score = " + (mData == null ? "null" : mData
                        .score));
                mScoreView.setVisibility(View.VISIBLE);
                if (mHasTag) {
                    ViewPropertyAnimator.animate(mViewTitle).cancel();
                    ViewPropertyAnimator.animate(mItemTypeTagImg)
                            .translationY(Util.convertIn(52)).setListener(null)
                            .setDuration(ANIMATION_DURTION).setInterpolator(new
                            AccelerateDecelerateInterpolator()).start();
                }


            } else {
                LogHelper.debugLog(TAG, "no score");
            }


        }

        if (mShowUpdateInfo) {
            mViewMask.setVisibility(View.VISIBLE);
            mUpdateEpisodeInfo.setVisibility(View.VISIBLE);
            mUpdateEpisodeInfo.setFocus(true);
            mUpdateEpisodeInfo.setMAlpha(1f);

        }
        ViewPropertyAnimator.animate(mViewImgLayout).cancel();
        ViewPropertyAnimator.animate(mViewImgLayout).scaleX(SCALE_X)
                .scaleY(SCALE_Y).setListener(mFocusAnimatorListener).setDuration(ANIMATION_DURTION)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();

        ViewPropertyAnimator.animate(mViewTitle).cancel();
        ViewPropertyAnimator.animate(mViewTitle).translationY(Util.convertIn(24))
                .setListener(null)
                .setDuration(ANIMATION_DURTION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();


    }

    private void viewNormal() {

        // The grow animation is cancelled first, so any callback it triggers runs before the
        // unfocused title style and star visibility below are applied, and those settings win.
        ViewPropertyAnimator.animate(mViewImgLayout).cancel();

        if (mHasTag && mHasScore) {
            ViewPropertyAnimator.animate(mItemTypeTagImg).cancel();
            ViewPropertyAnimator.animate(mItemTypeTagImg)
                    .translationY(Util.convertIn(0)).setListener(null)
                    .setDuration(ANIMATION_DURTION).setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }

        performState(false);

        if (!mIsStarBg) {
            mViewNormalShadow.setVisibility(View.VISIBLE);

            // The focus shadow goes fully transparent at once, while the normal shadow has already
            // been made visible.
            ViewPropertyAnimator.animate(mPosterImgShadow).alpha(0f).setDuration
                    (0).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            if (mHasScore) {
                mScoreView.setVisibility(View.INVISIBLE);
            }

        } else {
            ViewPropertyAnimator.animate(mViewStarBgImg).cancel();
            // Alpha is reset to 0 so the next star fade-in in mFocusAnimatorListener starts from
            // transparent.
            mViewStarBgImg.setMAlpha(0);
            mViewStarBgImg.setVisibility(View.INVISIBLE);
        }

        if (mViewMask.getVisibility() == View.VISIBLE) {
            mViewMask.setVisibility(View.INVISIBLE);
            mUpdateEpisodeInfo.setVisibility(View.INVISIBLE);
        }

        // The shrink back to 1f reports to mLoseFocusAnimatorListener, which restores the normal
        // shadow or hides the star background when it finishes.
        ViewPropertyAnimator.animate(mViewImgLayout).scaleX(1f)
                .scaleY(1f).setListener(null).setDuration(ANIMATION_DURTION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(mLoseFocusAnimatorListener).start();


        ViewPropertyAnimator.animate(mViewTitle).cancel();
        // The title moves back to its resting position over the same 200 ms as the shrink.
        ViewPropertyAnimator.animate(mViewTitle).translationY(0.0f)
                .setListener(null)
                .setDuration(ANIMATION_DURTION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

    }

}
