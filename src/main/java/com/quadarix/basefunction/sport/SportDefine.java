/*
 * Declares plain data holders for the sports section, with no behaviour beyond field defaults.
 * Top-level records cover match reservations, match collections, live status polling and
 * recommendation blocks, while the nested Sports class groups page models for the league tree,
 * league pages, the home page, event details and collections. Page models hold lists typed by a
 * base class, BaseLeagueItem, BaseLeagueChildItem or BaseHomeSiteItem, and concrete subclasses in
 * the same file fill those lists. Defaults differ by class: some records start every string as
 * empty and raceType or leagueRule at -1, others leave fields null or 0.
 */
package com.quadarix.basefunction.sport;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.viewmodule.sport.league.category.ICategory;

import java.util.ArrayList;
import java.util.List;

public class SportDefine {

    /**
     * Holds only image address strings, all null until assigned.
     */
    public static class PageDataUrl{
        public String leagueLogo;

        public String majorEventsIcon;

        public String minorTermIcon;

        public String homeIcon;

        public String awayIcon;
    }
    /**
     * One status entry per match, keyed by sid; matchStatus reads 0 until set.
     */
    public static class LiveStatusItemInfo {
        public int matchStatus;
        public String name;
        public String sid;
        public String comment;

    }

    /**
     * Pairs a cache date with a list of status entries; the list is null until assigned, so
     * readers must check it.
     */
    public static class DetectionLiveStatusMode {
        public String cacheDate;
        public ArrayList<LiveStatusItemInfo> matchStatusList;

    }

    /**
     * Every string starts as an empty string rather than null, and startTime, matchStatus, turn
     * and level start at 0.
     */
    public static class INFO_LIVELEAGUE_RESERVATION {
        public String sid = "";
        public long startTime = 0;
        public String title = "";

        public String homePlayername = "";
        public String homePlayerlogo = "";

        public String awayPlayername = "";

        public String awayPlayerlogo = "";

        public int matchStatus = 0;

        public String integrateMatchName = "";
        public String integrateMatchLogo = "";
        public String leagueName = "";
        public String templateCode = "";

        public int turn = 0;

        public int level = 0;
        public String majorEventsCode = "";
        public String majorEventsName = "";
        public String majorEventsIcon = "";
        public String minorTermIcon = "";
        public String minorTermCode = "";
        public String minorTermName = "";

        /**
         * raceType and leagueRule start at -1 rather than 0, so an unset value can be told apart
         * from a real 0.
         */
        public int raceType = -1;

        public int leagueRule = -1;

        public String group = "";

        public String tagIconCode = "";

        public String tagUrl = "";


        public String matchTag = "";

        public String userId = "";
    }

    /**
     * Scores are held as strings, and every string field starts empty rather than null.
     */
    public static class INFO_MATCHCOLLECT {
        public String sid = "";
        public String playDate = "";
        public String matchTitle = "";

        public String homePlayername = "";
        public String homePlayerscore = "";
        public String homePlayerlogo = "";

        public String awayPlayername = "";
        public String awayPlayerscore = "";
        public String awayplayerlogo = "";
        public String channelType = "";
        public String competitionMode = "";
        public String leagueLogo = "";
        /**
         * Starts false unless the data sets it.
         */
        public boolean wholeFieldBacktoSee = false;
        public int turn = 0;
        public int level = 0;
        public String majorEventsCode = "";
        public String majorEventsName = "";
        public String majorEventsIcon = "";
        public String minorTermIcon = "";
        public String minorTermCode = "";
        public String minorTermName = "";

        /**
         * Like the reservation record, raceType and leagueRule default to -1.
         */
        public int raceType = -1;

        public int leagueRule = -1;
        public String leagueName = "";

        public String group = "";

        public String tagIconCode = "";

        public String tagUrl = "";

        public String matchTag = "";

        public String userId = "";

    }


    /**
     * Extends BaseLeagueItem, so it can be stored in LeaguePageModel.leagues next to the other
     * league item kinds.
     */
    public static  class WhalesRecommendItemInfo extends Sports.LeaguePageModel.BaseLeagueItem{
        public String name;
        /**
         * Null until assigned; its entries are WhalesRecommendPositionItem objects.
         */
        public ArrayList<WhalesRecommendPositionItem> positionItems;


        /**
         * Extends BaseLeagueChildItem, so the same objects also fit any list typed by that base.
         */
        public static class WhalesRecommendPositionItem extends Sports.LeaguePageModel.BaseLeagueChildItem {
            public int sign;
            public String imgUrl;
            public String recommandInfo;
            public int videoType;
            public int linkType;
            public String tagIconCode;
            public String subContentType;
            public String title;
            public String linkValue;
        }
    }






    /**
     * Nests the page models; nothing in it is shared state, each object is a separate value
     * holder.
     */
    public static class Sports{

        /**
         * A two-level tree: each LeagueTreeSite holds LeagueTreeSiteItem children in siteItems,
         * and the list is null until assigned.
         */
        public static class TreeSite{
            public List<LeagueTreeSite> leagueTreeSites;

            public static class LeagueTreeSite{
                public String title;
                public String subTitle;
                public String code;
                public String logo;
                public int type;
                public String templateCode;
                public String contentType;
                public List<LeagueTreeSiteItem> siteItems;
            }

            /**
             * Repeats the parent's fields except contentType and the child list, so it cannot hold
             * a deeper level.
             */
            public static class LeagueTreeSiteItem{
                public String title;
                public String subTitle;
                public String code;
                public String logo;
                public int type;
                public String templateCode;
            }
        }



        /**
         * leagues starts as an empty list, so items can be added without a null check, while
         * categoryType and viewType stay null until set.
         */
        public static class LeaguePageModel{
            public ICategory.CategoryType categoryType;
            public String siteCode;
            public String cacheDate;
            public int status;
            public List<BaseLeagueItem> leagues = new ArrayList<BaseLeagueItem>();
            public ICategory.CategoryViewType viewType;



            /**
             * Common base for entries in leagues; it carries only the category type, and concrete
             * kinds add their own fields.
             */
            public static class BaseLeagueItem{
                public ICategory.CategoryType categoryType;
            }

            /**
             * Has no fields; it only gives child lists, such as PosterLeagueItem.childItems, one
             * element type for poster, hot news, live, review and recommendation position items.
             */
            public static class BaseLeagueChildItem{

            }

            public static class PosterLeagueChildItem extends BaseLeagueChildItem{
                public String code;
                public String title;
                public String image;
            }

            /**
             * Unlike TimeLineLeagueItem, childItems here is null until assigned.
             */
            public static class PosterLeagueItem extends BaseLeagueItem{
                public List<BaseLeagueChildItem> childItems;

                /**
                 * The paging counts are stored as given; nothing here derives one from another.
                 */
                public int totalNum;
                public int pageSize;
                public int currentPage;

            }

            public static class HotNewsLeagueChildItem extends BaseLeagueChildItem{
                public String image;   //地址
                public String title;   //标题
                public int linkType;
                public String linkValue;
                /**
                 * Starts false for each new item.
                 */
                public boolean hasInit = false;
            }


            public static class LeaguePlan{
                public int count;  //计划数量

                public String sign;

            }

            /**
             * Two item view kinds; a LiveLeagueChildItem carries one of them in itemViewType.
             */
            public enum CategoryItemViewType{
                LIVE_FIXTURES, //赛程
                LIVE_ORDER     //预约
            }


            /**
             * Position and size values, all 0 until set.
             */
            public static class ReviewLeagueItemViewInfo{
                public int pointX;
                public int pointY;
                public int width;
                public int height;
            }

            public static class TimeLineLeagueItem extends  BaseLeagueItem{
                public String sign;
                /**
                 * Starts as an empty list, so children can be appended right away.
                 */
                public List<BaseLeagueChildItem> childItems = new ArrayList<BaseLeagueChildItem>();
                public ReviewLeagueItemViewInfo viewInfo;
            }


            /**
             * Live match entry: start time is a long here, while playDate is a string.
             */
            public static class LiveLeagueChildItem extends BaseLeagueChildItem{
                public String sid;
                public String integrateMatchName;
                public String integrateMatchLogo;
                public String majorEventsCode;
                public String majorEventsName;
                public String majorEventsIcon;
                public String minorTermIcon;
                public String minorTermCode;
                public String minorTermName;
                public String leagueName;
                public int matchStatus;




                public Player homePlayer;
                public Player awayPlayer;
                public long startTime;
                public int level;

                public String templateCode;

                public int turn;

                public String group;

                public String tagIconCode;

                public String tagUrl;

                public int leagueRule;

                public String matchTag;

                /**
                 * Only raceType has a non-zero default here; leagueRule, level and turn start at
                 * 0.
                 */
                public int raceType = -1;

                public String playDate;


                /**
                 * Null until set to one of the two CategoryItemViewType values.
                 */
                public CategoryItemViewType itemViewType;


            }

            /**
             * Review match entry; home and away teams are Player objects that stay null until
             * assigned.
             */
            public static class ReviewLeagueChildItem extends BaseLeagueChildItem{
                public String sid;
                public String logo;
                public String majorEventsCode;
                public String majorEventsName;
                public String majorEventsIcon;
                public String minorTermIcon;
                public String minorTermCode;
                public String minorTermName;
                public String leagueName;


                public int matchStatus;

                public String matchTag;

                public String group;

                public int level;

                /**
                 * playDate is a long in this class but a string in LiveLeagueChildItem and
                 * MatchHomeSiteItem, so copying between them needs a conversion.
                 */
                public long playDate;
                public String matchTitle;

                public Player homePlayer;
                public Player awayPlayer;

                public int turn;

                public String tagIconCode;

                public String tagUrl;

                public int leagueRule;

                public int raceType = -1;
            }


        }


        /**
         * One side of a match; score is text and voteCount a whole number starting at 0.
         */
        public static class Player{
            public String name; //名称
            public String score;
            public String logo;
            public int voteCount;  //支持票数
        }

        /**
         * Both lists start empty; homeSiteList holds site blocks and leagueEntryList holds league
         * entry tiles.
         */
        public static class HomePageModel{
            public int status;
            public String cacheDate;
            public List<BaseHomeSite>  homeSiteList = new ArrayList<BaseHomeSite>();
            public List<LeagueEntry> leagueEntryList = new ArrayList<LeagueEntry>();

            /**
             * Each site block owns its own item list, which starts empty and takes any
             * BaseHomeSiteItem subclass.
             */
            public static class BaseHomeSite{
                public String title;
                public String templateCode;
                public String siteCode;
                public List<BaseHomeSiteItem>  homeSiteItem = new ArrayList<BaseHomeSiteItem>();
            }

            /**
             * Base for home site items, carrying only the title shared by the live centre, match,
             * my, welfare, news and recommendation item kinds below.
             */
            public static class BaseHomeSiteItem{
                public String title;
            }

            /**
             * Live time is kept as text and live status as an int starting at 0.
             */
            public static class LiveCenterHomeSiteItem extends BaseHomeSiteItem{
                public boolean is4K;
                public String rightTeam;
                public String rightTeamIcon;
                public boolean isTwo;
                public String leftTeamIcon;
                public String tagIconCode;
                public String liveTime;
                public String tagUrl;
                public int liveStatus;
                public String leftTeam;
            }

            /**
             * Match tile on the home page; home and away players are null until assigned.
             */
            public static class MatchHomeSiteItem extends BaseHomeSiteItem{
                public String imgUrl;
                public int index;
                public int linkType;
                public String subTitle;
                public String linkValue;
                public int recommendType;
                public Player homePlayer;
                public Player awayPlayer;
                public int matchStatus; //对阵状态值
                public String integrateMatchName;
                public String integrateMatchLogo;
                public String majorEventsCode;
                public String majorEventsName;
                public String majorEventsIcon;
                public String minorTermCode;
                public String minorTermIcon;
                public String minorTermName;
                public String templateCode;
                public String playDate;
                public String group;

                public String tagIconCode;
                public String tagUrl;
                public int leagueRule;
                public String leagueName;

                public String matchTag;

                public String leagueLogo;
                /**
                 * raceType defaults to -1 while leagueRule stays 0.
                 */
                public int raceType = -1;

            }

            /**
             * Not a BaseHomeSiteItem subclass, so it only fits leagueEntryList, not a site block's
             * item list.
             */
            public static class LeagueEntry{
                public int showType;
                public String title;
                public String siteCode;
                public String imgUrl;
                public String templateCode; //模板类型
            }

            public static class MyHomeSiteItem extends BaseHomeSiteItem{
                public String siteCode;
                public String templateCode;
            }

            public static class WelfareHomeSiteItem extends BaseHomeSiteItem{
                public String imgUrl;
                public String subTitle;
                public String siteCode;
                public String templateCode;
            }

            public static class NewsHomeSiteItem extends BaseHomeSiteItem{
                public String imgUrl;
                public int linkType;
                public String linkValue;
                public int recommendType;
            }

            public static class RecommendHomeSiteItem extends BaseHomeSiteItem{
                public int sign;
                public String imgUrl;
                public String recommandInfo;
                public int videoType;
                public int linkType;
                public String subContentType;
                public String linkValue;
                public String tagIconCode;
            }

            /**
             * Carries the same fields as LiveStatusItemInfo plus its own cacheDate.
             */
            public static class HomeMatchStatus{
                public String sid;
                public String name;
                public int matchStatus;
                public String comment;
                public String cacheDate;
            }
        }


        /**
         * Most strings here start null; only leagueName starts empty.
         */
        public static class EventDetailPage{
            public String sid;
            public String bgImage;
            public String title;
            public String type;
            public String playDate;
            public String competitionMode;
            public String leagueLogo;
            public int level;
            public int status;

            public String majorEventsCode;
            public String majorEventsName;
            public String majorEventsIcon;



            public String homeplayerlogo;
            public String homeplayername;
            public String homeplayerscore;

            public String awayPlayername;
            public String awayPlayerscore;
            public String awayplayerlogo;

            public String minorTermIcon;
            public String minorTermCode;
            public String minorTermName;

            public int raceType = -1;

            public int leagueRule;

            public String leagueName = "";


            public String group;
            public String matchTag;

            /**
             * Both lists stay null until assigned and hold CommonDefine base items.
             */
            public ArrayList<CommonDefine.INFO_BASEITEM> collections;
            public ArrayList<CommonDefine.INFO_BASEITEM> fullCounts;

            public String tagIconCode;
            public String tagUrl;
            public int turn;


        }

        /**
         * Holds collected matches and history entries in two separate lists, each null until
         * assigned.
         */
        public static class CollectionPage{
            public int categoryType;
            public ArrayList<INFO_MATCHCOLLECT> collectionPlayList;
            public ArrayList<DBDefine.INFO_HISTORY> collectionVideoList;


            /**
             * Plain holder for a collected match's two sides, with scores and image addresses as
             * strings.
             */
            public static class collectionPlay{
                public String title;
                public String homeName;
                public String awayName;
                public String homeScore;
                public String awayScore;
                public String homeUrl;
                public String awayUrl;
            }

            /**
             * Plain holder pairing a text with an address.
             */
            public static class collectionVideo{
                public String text;
                public String url;
            }
        }








    }
}
