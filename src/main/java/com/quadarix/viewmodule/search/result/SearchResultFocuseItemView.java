/*
 * Renders one search result as the expanded, focused card and turns the ENTER key on it into a
 * click report and a jump to the item's page. setData stores the result item and its list
 * position, then setItemInfo picks a poster shape and which detail rows (score, episode info,
 * director, actors, area) to show from the item's content type. The layout is inflated once in
 * init, and the same child views are then refilled for every item. The position, stored at
 * setData, is later sent in the click report.
 */
package com.quadarix.viewmodule.search.result;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.EagleBiHelper;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.commonctrl.NetImageView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.UtilHelper;
import com.quadarix.helper.home.HomeJumpManager;
import com.quadarix.helper.home.HomePageRouter;
import com.quadarix.helper.livereview.LiveHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports a fixed size of 868 by 379 through getMWidth and getMHeight instead of a measured one.
 */
public class SearchResultFocuseItemView extends MRelativeLayout {
    /**
     * The "VERTICAL" poster sizes are a tall 150-wide frame, and the "NORMAL" sizes are a wide 314
     * by 195 frame. setItemInfo picks between them by content type.
     */
    private static final int SEARCH_ITEM_FOCUSED_HEIGHT = 379;
    private static final int SEARCH_ITEM_FOCUSED_WIDTH = 868;
    private static final int SEARCH_ITEM_IMAGE_NORMAL_HEIGHT = 195;
    private static final int SEARCH_ITEM_IMAGE_NORMAL_MARGIN_TOP = 33;
    private static final int SEARCH_ITEM_IMAGE_NORMAL_WIDTH = 314;
    private static final int SEARCH_ITEM_IMAGE_VERTICAL_HEIGHT = 225;
    private static final int SEARCH_ITEM_IMAGE_VERTICAL_MARGIN_TOP = 21;
    private static final int SEARCH_ITEM_IMAGE_VERTICAL_WIDTH = 150;
    private View searchResultFocuseItemView;

    private MImageView mShadowView;

    private MTextView mTitle;

    private  MTextView  mDriectorTitle;

    private  MTextView   mDriector;

    private  MTextView   mActorTitle;

    private  MTextView   mActor;

    private  MTextView   mAreaTitle;

    private  MTextView   mArea;

    private MTextView mScoreView;

    /**
     * Zero-based list position from setData; it is reported as mIndex + 1, so the first result is
     * sent as 1.
     */
    private int mIndex;

    private MTextView mEpisodeInfo;

    private NetImageView mPosterView;

    /**
     * Item currently shown. It is null until setData gets a non-null item, and the methods below
     * that read it assume it is set.
     */
    private CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM mResultData;

    /**
     * Parsed score of the last movie or tv item. The score row is shown only when this is above
     * zero.
     */
    private  Double  mScoreValue = 0.0d;

    public SearchResultFocuseItemView(Context context) {
        super(context);
        init();
    }

    public SearchResultFocuseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchResultFocuseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public interface SearchReusultCallBack {
        void seachCallBack();
    }

    public void setSearchReusultCallBack(SearchReusultCallBack callBack) {

    }

    /**
     * Joins the names with "/" between them, so ["A","B","C"] gives "A/B/C" and an empty list
     * gives "". Callers pass only non-empty lists and use a placeholder or hide the row otherwise.
     */
    private String actorsToString(ArrayList<String> names) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < names.size(); i++) {
            if (i != 0) {
                sb.append("/");
            }

            sb.append(names.get(i));
        }


        return sb.toString();
    }


    /**
     * Returns 0.0 when the text is empty or the item's score is exactly "0.0", so the score row is
     * hidden. Otherwise it parses mResultData.score; for example "8.5" gives 8.5, which
     * setItemInfo shows as text.
     */
    private double getScore(String score) {
        if (TextUtils.isEmpty(score) || mResultData.score.equals("0.0")) {
            return 0.0;
        } else {
            return Double.parseDouble(mResultData.score);
        }
    }


    private void init() {
        // Turns off clipping so children can draw past this layout's bounds.
        setClipChildren(false);

        // Attaching to this view (the third argument is true) makes the returned view the layout
        // itself. All lookups below are done on it.
        searchResultFocuseItemView = LayoutInflater.from(getContext()).inflate(R.layout.ctrl_searchview_item_focused, this, true);

        mShadowView = (MImageView) searchResultFocuseItemView.findViewById(R.id.ctrl_searchview_item_focused_bg);

        mPosterView = (NetImageView) searchResultFocuseItemView.findViewById(R.id.ctrl_searchview_item_focused_img);
        // A default poster stays behind the network image, so a slot with no URL or a slow load
        // still shows a placeholder.
        mPosterView.setBackgroundResource(UtilHelper.getDefaultPoster());

        mTitle = (MTextView) searchResultFocuseItemView.findViewById(R.id.ctrl_searchview_item_focused_text_titile);
        mTitle.setSingleLine(true);

        mScoreView = (MTextView) searchResultFocuseItemView.findViewById(R.id.ctrl_searchview_item_focused_score_douban);
        mScoreView.setTypeface(Typeface.DEFAULT_BOLD);

        mEpisodeInfo = (MTextView) searchResultFocuseItemView.findViewById(R.id.ctrl_searchview_item_focused_update_episodeinfo);

        mDriectorTitle = (MTextView) searchResultFocuseItemView.findViewById(R.id.ctrl_searchview_item_focused_director);
        mDriector = (MTextView) searchResultFocuseItemView.findViewById(R.id.ctrl_searchview_item_focused_director_name);

        mActorTitle = (MTextView) searchResultFocuseItemView.findViewById(R.id.ctrl_searchview_item_focused_actor);
        mActor = (MTextView) searchResultFocuseItemView.findViewById(R.id.ctrl_searchview_item_focused_hero);

        mAreaTitle = (MTextView) searchResultFocuseItemView.findViewById(R.id.ctrl_searchview_item_focused_area);
        mArea = (MTextView) searchResultFocuseItemView.findViewById(R.id.ctrl_searchview_item_focused_country);

    }

    /**
     * Must run only after mResultData is set, and contentType must be non-null because equals is
     * called on it. The same child views are reused for each item. Because of that, the three row
     * labels are first made visible again, and each branch then hides what it does not use.
     */
    private void setItemInfo() {
        mDriectorTitle.setVisibility(VISIBLE);
        mActorTitle.setVisibility(VISIBLE);
        mAreaTitle.setVisibility(VISIBLE);

        // Clears the previous item's image first, so an item without imgUrl does not keep the old
        // poster.
        mPosterView.setSrc("");
        if (!TextUtils.isEmpty(mResultData.imgUrl)) {
            mPosterView.setSrc(mResultData.imgUrl);
        }
        if (mResultData.title != null) {
            setTitleText();
        }

        String contentType = mResultData.contentType;

        // For movie and tv, the poster is a tall frame, 220 high. Missing director, actor or area
        // shows the placeholder "未知" instead of hiding the row.
        if (contentType.equals("movie") || contentType.equals("tv")) {
            LayoutParams lps = (LayoutParams) mPosterView.getMLayoutParams();
            lps.width = SEARCH_ITEM_IMAGE_VERTICAL_WIDTH;
            lps.height = 220;
            lps.topMargin = SEARCH_ITEM_IMAGE_VERTICAL_MARGIN_TOP;
            mPosterView.setMLayoutParams(lps);

            mScoreValue = getScore(mResultData.score);
            if (mScoreValue > 0) {
                mScoreView.setText(mResultData.score);
                mScoreView.setVisibility(VISIBLE);
            } else {
                mScoreView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(mResultData.programInfo)) {
                mEpisodeInfo.setText(mResultData.programInfo);
                mEpisodeInfo.setVisibility(VISIBLE);
            } else {
                mEpisodeInfo.setVisibility(GONE);
            }

            mDriector.setVisibility(VISIBLE);

            if (mResultData.diretctors != null && mResultData.diretctors.size() > 0) {

                mDriector.setText(actorsToString(mResultData.diretctors));
            } else {
                mDriector.setText("未知");
            }
            // The label is set again here because the zongyi and mv branches overwrite it with
            // host or singer text on the same reused view.
            mActorTitle.setText("主演：");
            mActor.setVisibility(VISIBLE);
            if (mResultData.actors != null && mResultData.actors.size() > 0) {
                mActor.setText(actorsToString(mResultData.actors));
            } else {

                mActor.setText("未知");
            }
            mArea.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(mResultData.area)) {
                mArea.setText(mResultData.area);
            } else {
                mArea.setText("未知");
            }
        } else if (contentType.equals("zongyi")) {
            LayoutParams lps = (LayoutParams) mPosterView.getMLayoutParams();
            lps.width = SEARCH_ITEM_IMAGE_VERTICAL_WIDTH;
            lps.height = SEARCH_ITEM_IMAGE_VERTICAL_HEIGHT;
            lps.topMargin = SEARCH_ITEM_IMAGE_VERTICAL_MARGIN_TOP;
            mPosterView.setMLayoutParams(lps);

            mScoreView.setVisibility(GONE);

            mDriectorTitle.setVisibility(GONE);
            mDriector.setVisibility(GONE);

            if (!TextUtils.isEmpty(mResultData.programInfo)) {
                mEpisodeInfo.setText(mResultData.programInfo);
                mEpisodeInfo.setVisibility(VISIBLE);
            } else {
                mEpisodeInfo.setVisibility(GONE);

            }

            if (mResultData.actors != null && mResultData.actors.size() > 0) {
                mActorTitle.setText("主持人：");
                mActor.setText(actorsToString(mResultData.actors));
                mActor.setVisibility(VISIBLE);
            } else {
                mActorTitle.setVisibility(GONE);
                mActor.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(mResultData.area)) {
                mArea.setText(mResultData.area);
                mArea.setVisibility(VISIBLE);
            } else {
                mAreaTitle.setVisibility(GONE);
                mArea.setVisibility(GONE);
            }
        } else if (contentType.equals("kids") || contentType.equals("comic")
                || contentType.equals("jilu")) {
            LayoutParams lps = (LayoutParams) mPosterView.getMLayoutParams();
            if (mResultData.longVideoFlag) {
                lps.width = SEARCH_ITEM_IMAGE_VERTICAL_WIDTH;
                lps.height = SEARCH_ITEM_IMAGE_VERTICAL_HEIGHT;
                lps.topMargin = SEARCH_ITEM_IMAGE_VERTICAL_MARGIN_TOP;
            } else {
                lps.width = SEARCH_ITEM_IMAGE_NORMAL_WIDTH;
                lps.height = SEARCH_ITEM_IMAGE_NORMAL_HEIGHT;
                lps.topMargin = SEARCH_ITEM_IMAGE_NORMAL_MARGIN_TOP;
            }
            mPosterView.setMLayoutParams(lps);
            mScoreView.setVisibility(GONE);

            if (!TextUtils.isEmpty(mResultData.programInfo)) {
                mEpisodeInfo.setText(mResultData.programInfo);
                mEpisodeInfo.setVisibility(VISIBLE);
            } else {
                mEpisodeInfo.setVisibility(GONE);

            }

            if (mResultData.diretctors != null && mResultData.diretctors.size() > 0) {
                mDriector.setText(actorsToString(mResultData.diretctors));
                mDriector.setVisibility(VISIBLE);
            } else {
                mDriectorTitle.setVisibility(GONE);
                 mDriector.setVisibility(GONE);
            }


            mActorTitle.setVisibility(GONE);
            mActor.setVisibility(GONE);

            if (!TextUtils.isEmpty(mResultData.area)) {
                mArea.setText(mResultData.area);
                mArea.setVisibility(VISIBLE);
            } else {
                mAreaTitle.setVisibility(GONE);
                mArea.setVisibility(GONE);
            }
        } else if (contentType.equals("mv")|| contentType.equals("xiqu")
                || contentType.equals("sports")|| contentType.equals("hot")) {
            LayoutParams lps = (LayoutParams) mPosterView.getMLayoutParams();
            lps.width = SEARCH_ITEM_IMAGE_NORMAL_WIDTH;
            lps.height = SEARCH_ITEM_IMAGE_NORMAL_HEIGHT;
            lps.topMargin = SEARCH_ITEM_IMAGE_NORMAL_MARGIN_TOP;
            mPosterView.setMLayoutParams(lps);

            mTitle.setSingleLine(false);

            if ( contentType.equals("mv")) {
                if (mResultData.actors != null && mResultData.actors.size() > 0) {
                    mActorTitle.setText("歌手：");
                    mActor.setText(actorsToString(mResultData.actors));
                    mActorTitle.setVisibility(VISIBLE);
                    mActor.setVisibility(VISIBLE);
                } else {
                    mActorTitle.setVisibility(GONE);
                    mActor.setVisibility(GONE);
                }
            }else {
                mActorTitle.setVisibility(GONE);
                mActor.setVisibility(GONE);
            }
            mScoreView.setVisibility(GONE);
            mEpisodeInfo.setVisibility(GONE);
            mDriectorTitle.setVisibility(GONE);
            mDriector.setVisibility(GONE);
            mAreaTitle.setVisibility(GONE);
            mArea.setVisibility(GONE);
        } else {
            LayoutParams lps = (LayoutParams) mPosterView.getMLayoutParams();
            lps.width = SEARCH_ITEM_IMAGE_VERTICAL_WIDTH;
            lps.height = SEARCH_ITEM_IMAGE_VERTICAL_HEIGHT;
            lps.topMargin = SEARCH_ITEM_IMAGE_VERTICAL_MARGIN_TOP;
            mPosterView.setMLayoutParams(lps);

            mScoreView.setVisibility(GONE);

            mEpisodeInfo.setVisibility(GONE);

            mDriectorTitle.setVisibility(GONE);
            mDriector.setVisibility(GONE);

            mActorTitle.setVisibility(GONE);
            mActor.setVisibility(GONE);

            mArea.setVisibility(GONE);

            mAreaTitle.setVisibility(GONE);

        }
    }

    /**
     * 设置标题内容
     */
    private void setTitleText() {
        // Colours only the first match of the highlight key: for title "Hello World" and key
        // "World", indexOf gives 6, so 0–6 is white, 6–11 is yellow and 11–end is white. When the
        // key is absent, the plain title is used.
        String title = mResultData.title;
        String key = mResultData.high;
        int targetIndex = title.indexOf(key);
        if (targetIndex == -1) {
            mTitle.setText(title);
            return;
        }
        Spannable span = new SpannableString(title);
        span.setSpan(new ForegroundColorSpan(StaticFunction.getContext().getResources().getColor(R.color.white)), 0, targetIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(StaticFunction.getContext().getResources().getColor(R.color.search_keypad_yellow)), targetIndex, targetIndex + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(StaticFunction.getContext().getResources().getColor(R.color.white)), targetIndex + key.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(span);
    }

    /**
     * mIndex is stored even for a null item. With null, the view keeps showing whatever it showed
     * before.
     */
    public void setData(CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM item, int index) {
        mIndex = index;
        mResultData = item;
        if (mResultData != null) {
            setItemInfo();
        }
    }

    @Override
    public int getMWidth() {
        return SEARCH_ITEM_FOCUSED_WIDTH;
    }

    @Override
    public int getMHeight() {
        return SEARCH_ITEM_FOCUSED_HEIGHT;
    }

    /**
     * On ENTER key-down, first reports the click with the current search input, search type,
     * position, sid and title. It then opens the item through HomeJumpManager with only
     * contentType and sid. Special types open as KIDS_SHORT when they are kids items without
     * longVideoFlag and as SPECIAL otherwise; all other types open as NORMAL. It returns false in
     * every case and does not call the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = CommonDefine.KeyCode.getKeyCode(event);

            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    String searchInput = EagleBiHelper.getInstance().getSearchInput();
                    String searchType = EagleBiHelper.getInstance().getSearchType();
                    EagleBiHelper.getInstance().uploadSearchInputClick(searchInput, searchType, mIndex + 1, mResultData.sid, mResultData.title);

                    Map<String, String> extraData = new HashMap();

                    if (HomePageRouter.isSpecialType(mResultData.contentType)) {
                        if (!TextUtils.isEmpty(mResultData.contentType) && mResultData.contentType.equals("kids") && !mResultData.longVideoFlag) {

                            CommonDefine.INFO_BASEITEM item = new CommonDefine.INFO_BASEITEM();
                            item.contentType = mResultData.contentType;
                            item.sid = mResultData.sid;
                            HomeJumpManager.getInstance().jumpToMoreTv(StaticFunction.getContext(), item, LiveHelper.JumpType.KIDS_SHORT, "");
                        } else {


                            CommonDefine.INFO_BASEITEM item = new CommonDefine.INFO_BASEITEM();
                            item.contentType = mResultData.contentType;
                            item.sid = mResultData.sid;
                            HomeJumpManager.getInstance().jumpToMoreTv(StaticFunction.getContext(), item, LiveHelper.JumpType.SPECIAL, "");
                        }

                    } else {
                        CommonDefine.INFO_BASEITEM item = new CommonDefine.INFO_BASEITEM();
                        item.contentType = mResultData.contentType;
                        item.sid = mResultData.sid;
                        HomeJumpManager.getInstance().jumpToMoreTv(StaticFunction.getContext(), item, LiveHelper.JumpType.NORMAL, "");

                    }
                }
            }

        }
        return false;
    }

    /**
     * The focused card gets the line drawable as background, and an unfocused one gets a
     * transparent background, so only the card with focus is framed.
     */
    @Override
    public void setMFocus(boolean isFocused) {
        super.setMFocus(isFocused);
        LogHelper.releaseLog("searchresultFocuseItem", "isFocused === " + (isFocused));

        if (isFocused) {
            mShadowView.setBackgroundResource(R.drawable.search_list_line);
        } else {
            mShadowView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
