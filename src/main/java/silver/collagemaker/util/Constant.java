/*
 * Holds app-wide constants and a few mutable shared lists for a collage feature. For each photo
 * count from one to five there is a group of four parallel tables: slot points, thumbnail paths,
 * frame paths and mask paths. All four tables in a group are indexed by the same frame number, so
 * entry i of each one describes the same frame. Within a frame, the point row and the mask row
 * hold one entry per photo, in the same order. It also holds a font list, a color palette and the
 * storage permission names, which a static initializer fills in.
 */
package silver.collagemaker.util;

import android.graphics.Point;

import java.util.ArrayList;

import silver.collagemaker.Gallery.ArraySelectedImg;
import silver.collagemaker.layout.TextDetails;

/**
 * Every member is static, so values are read through the class name and need no instance.
 */
public class Constant {
    public static final String TEXT_FONT_PATH = "Roboto-Black.ttf";
    public static final String URL_PRIVACY_POLICY = "http://privacy-policy.example";
    /**
     * Starts as null and is set by the static block below. Java runs static field initializers and
     * static blocks in source order, so the block must stay after this declaration; otherwise this
     * null assignment would overwrite the array.
     */
    public static String[] PERMISSIONS_STORAGE = null;
    public static final int MAIN_BITMAP_SIZE = 1080;
    public static final int STANDARD_ASPECT_VAL = 1080;
    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }
    /**
     * These three lists are shared state that lives for the whole process and is visible to any
     * class, so changes made on one screen are seen by the next. Nothing in this class clears
     * them, so callers must reset or replace them themselves.
     */
    public static ArrayList<TextDetails> mTextDetailArray = new ArrayList<TextDetails>();
    public static ArrayList<String> mFinalItems = new ArrayList<>();
    public static ArrayList<ArraySelectedImg> mSelectedItems = new ArrayList<>();
    static {
        PERMISSIONS_STORAGE = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
    }

    /**
     * One row per single-photo frame, ten rows, each holding one Point. Row i pairs with
     * one_photo_thumb[i], one_photo_frame[i] and one_photo_mask[i], so adding a frame means
     * appending to all four arrays at the same position.
     */
    public static final Point one_photo_points[][] = {
            {
                new Point(336, 307),
            },
            {
            new Point(381, 241),
            },
            {
            new Point(313, 195),
            },
            {
            new Point(264, 316),
            },
            {
            new Point(90, 309),
            },
            {
               new Point(325, 195),
            },
            {
               new Point(373, 82),
            },
            {
                new Point(308, 206),
            },
            {
               new Point(432, 180),
            },
            {
                new Point(184, 65),
            }
    };

    /**
     * Ten thumbnail paths named folder/thumb_N, where N is the index plus one, so index 0 is
     * thumb_1.jpg.
     */
    public static final String[] one_photo_thumb = {
              "frame_1/thumb_1.jpg","frame_1/thumb_2.jpg","frame_1/thumb_3.jpg","frame_1/thumb_4.jpg","frame_1/thumb_5.jpg"
            ,"frame_1/thumb_6.jpg","frame_1/thumb_7.jpg","frame_1/thumb_8.jpg","frame_1/thumb_9.jpg","frame_1/thumb_10.jpg"
    };

    public static final String[] one_photo_frame = {
              "frame_1/frame_1.png","frame_1/frame_2.png","frame_1/frame_3.png","frame_1/frame_4.png","frame_1/frame_5.png"
            ,"frame_1/frame_6.png","frame_1/frame_7.png","frame_1/frame_8.png","frame_1/frame_9.png","frame_1/frame_10.png"
    };

    /**
     * Two-dimensional even for one photo, so every photo count shares the same shape. Row i has
     * one path per photo slot, here exactly one, matching the single Point in one_photo_points[i].
     */
    public static final String[][] one_photo_mask = {
            { "frame_1/mask_1.png",},
            { "frame_1/mask_2.png",},
            { "frame_1/mask_3.png",},
            { "frame_1/mask_4.png",},
            { "frame_1/mask_5.png",},
            { "frame_1/mask_6.png",},
            { "frame_1/mask_7.png",},
            { "frame_1/mask_8.png",},
            { "frame_1/mask_9.png",},
            { "frame_1/mask_10.png",}
    };


    /**
     * Five two-photo frames with two Points each. Point j of row i goes with two_photo_mask[i][j];
     * for example, row 0's (8, 454) pairs with mask_1_1 and (591, 355) with mask_1_2.
     */
    public static final Point two_photo_points[][] = {
            {
               new Point(8, 454),
               new Point(591, 355),
            },
            {
                new Point(139, 341),
                new Point(654, 342),
            },
            {
                new Point(182, 287),
                new Point(565, 349),
            },
            {
                new Point(232, 247),
                new Point(508, 694),
            },
            {
                new Point(288, 220),
                new Point(678, 161),
            }
    };

    public static final String[] two_photo_thumb = {
               "frame_2/thumb_1.jpg","frame_2/thumb_2.jpg","frame_2/thumb_3.jpg","frame_2/thumb_4.jpg","frame_2/thumb_5.jpg"
    };

    public static final String[] two_photo_frame = {
               "frame_2/frame_1.png","frame_2/frame_2.png","frame_2/frame_3.png","frame_2/frame_4.png","frame_2/frame_5.png"
    };

    /**
     * Mask names give the frame, then the slot, both counted from 1; for example,
     * two_photo_mask[2][1] is frame_2/mask_3_2.png.
     */
    public static final String[][] two_photo_mask = {
            { "frame_2/mask_1_1.png","frame_2/mask_1_2.png",},
            { "frame_2/mask_2_1.png","frame_2/mask_2_2.png",},
            { "frame_2/mask_3_1.png","frame_2/mask_3_2.png",},
            { "frame_2/mask_4_1.png","frame_2/mask_4_2.png",},
            { "frame_2/mask_5_1.png","frame_2/mask_5_2.png",}
    };

    /**
     * Four three-photo frames. Each row has three Points, equal to the photo count, and the row
     * count of four equals the length of three_photo_thumb and three_photo_frame. The trailing
     * comma after the last row adds no element.
     */
    public static final Point three_photo_points[][] = {
            {
               new Point(0, 18),
               new Point(719, 0),
               new Point(529, 295),
            },
            {
                new Point(60, 88),
                new Point(260, 644),
                new Point(575, 387),
            },
            {
                new Point(42, 319),
                new Point(424, 30),
                new Point(538, 588),
            },
            {
                new Point(402, 41),
                new Point(508, 374),
                new Point(411, 567),
            },
    };

    /**
     * Java allows a trailing comma in an array initializer without adding an empty entry, so this
     * array holds exactly four paths.
     */
    public static final String[] three_photo_thumb = {
                "frame_3/thumb_1.jpg","frame_3/thumb_2.jpg","frame_3/thumb_3.jpg","frame_3/thumb_4.jpg",
    };

    public static final String[] three_photo_frame = {
                "frame_3/frame_1.png","frame_3/frame_2.png","frame_3/frame_3.png","frame_3/frame_4.png",
    };

    public static final String[][] three_photo_mask = {
            { "frame_3/mask_1_1.png","frame_3/mask_1_2.png","frame_3/mask_1_3.png"},
            { "frame_3/mask_2_1.png","frame_3/mask_2_2.png","frame_3/mask_2_3.png",},
            { "frame_3/mask_3_1.png","frame_3/mask_3_2.png","frame_3/mask_3_3.png",},
            { "frame_3/mask_4_1.png","frame_3/mask_4_2.png","frame_3/mask_4_3.png",},
    };

    /**
     * Four four-photo frames with four Points per row, paired by index with the four paths in the
     * matching four_photo_mask row.
     */
    public static final Point four_photo_points[][] = {
            {
               new Point(76, 273),
               new Point(511, 139),
               new Point(156, 733),
               new Point(557, 467),
            },
            {
                new Point(39, 39),
                new Point(522, 39),
                new Point(37, 443),
                new Point(443, 519),
            },
            {
                new Point(261, 184),
                new Point(558, 171),
                new Point(323, 475),
                new Point(627, 446),
            },
            {
                new Point(147, 91),
                new Point(45, 323),
                new Point(477, 113),
                new Point(405, 714),
            },
    };

    public static final String[] four_photo_thumb = {
                "frame_4/thumb_1.jpg","frame_4/thumb_2.jpg","frame_4/thumb_3.jpg","frame_4/thumb_4.jpg",
    };

    public static final String[] four_photo_frame = {
                "frame_4/frame_1.png","frame_4/frame_2.png","frame_4/frame_3.png","frame_4/frame_4.png",
    };

    /**
     * Same frame-then-slot naming as the other groups; four_photo_mask[1][3] is
     * frame_4/mask_2_4.png.
     */
    public static final String[][] four_photo_mask = {
            { "frame_4/mask_1_1.png","frame_4/mask_1_2.png","frame_4/mask_1_3.png","frame_4/mask_1_4.png"},
            { "frame_4/mask_2_1.png","frame_4/mask_2_2.png","frame_4/mask_2_3.png","frame_4/mask_2_4.png",},
            { "frame_4/mask_3_1.png","frame_4/mask_3_2.png","frame_4/mask_3_3.png","frame_4/mask_3_4.png",},
            { "frame_4/mask_4_1.png","frame_4/mask_4_2.png","frame_4/mask_4_3.png","frame_4/mask_4_4.png",},
    };


    /**
     * Four five-photo frames with five Points per row, matched one to one with five_photo_mask[i];
     * for example, five_photo_points[3][4] is (763, 603), which goes with mask_4_5.png.
     */
    public static final Point five_photo_points[][] = {
            {
               new Point(201, 138),
               new Point(418, 238),
               new Point(136, 460),
               new Point(491, 639),
               new Point(749, 539),
            },
            {
                new Point(506, 43),
                new Point(244, 295),
                new Point(153, 531),
                new Point(591, 450),
                new Point(369, 714),
            },
            {
                new Point(189, 264),
                new Point(547, 198),
                new Point(106, 495),
                new Point(373, 514),
                new Point(801, 498),
            },
            {
                new Point(71, 224),
                new Point(353, 159),
                new Point(687, 131),
                new Point(88, 491),
                new Point(763, 603),
            },
    };

    public static final String[] five_photo_thumb = {
                "frame_5/thumb_1.jpg","frame_5/thumb_2.jpg","frame_5/thumb_3.jpg","frame_5/thumb_4.jpg",
    };

    /**
     * Frame overlays are .png files while thumbnails are .jpg; frame i here and
     * five_photo_thumb[i] describe the same layout.
     */
    public static final String[] five_photo_frame = {
                "frame_5/frame_1.png","frame_5/frame_2.png","frame_5/frame_3.png","frame_5/frame_4.png",
    };

    public static final String[][] five_photo_mask = {
            { "frame_5/mask_1_1.png","frame_5/mask_1_2.png","frame_5/mask_1_3.png","frame_5/mask_1_4.png","frame_5/mask_1_5.png"},
            { "frame_5/mask_2_1.png","frame_5/mask_2_2.png","frame_5/mask_2_3.png","frame_5/mask_2_4.png","frame_5/mask_2_5.png"},
            { "frame_5/mask_3_1.png","frame_5/mask_3_2.png","frame_5/mask_3_3.png","frame_5/mask_3_4.png","frame_5/mask_3_5.png"},
            { "frame_5/mask_4_1.png","frame_5/mask_4_2.png","frame_5/mask_4_3.png","frame_5/mask_4_4.png","frame_5/mask_4_5.png"},
    };

    public static final int count = 8;

    /**
     * Font file names looked up by index. The list has 58 entries, so any index outside 0 to 57
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final String font_list[] = {"calibril.ttf","ARIALN.TTF","akong.ttf","ALGER.TTF","aspace_light.otf",
            "aspace.otf","bankgthd.TTF","brushsci.TTF","castelar.TTF","chiller.TTF",
            "coprgtl.TTF","curlz.TTF","fbsbltc.TTF","gigi.TTF","harlowsi.TTF",
            "itcblkad.TTF","Ludlow.TTF","raneinsular.ttf","RioGrande.ttf","Risaltyp.TTF",
            "SANTO.TTF","scott.TTF","vielkalahizo.TTF","Cartoon.ttf","Christopher.otf",
            "DEARJI.TTF","Domestic.TTF","Fajardo.TTF","FMCreep.otf","ImmensedecaY.otf",
            "OuterspaceMilitia.otf","akong.ttf","ariascript.ttf","asiab.ttf","bachs.ttf",
            "beachman.ttf","beautiful.ttf","bernfash.ttf","bickleys.ttf","casscond.ttf",
            "clarnel.ttf","dymaxion.ttf","empiren.ttf","exotb.ttf","filxgirl.TTF",
            "frhnd.ttf","gabriele.ttf","gabriola.ttf","gill.TTF","harlown.ttf",
            "horndonn.ttf","isoct.ttf","jellyka.ttf","kidnap.ttf","ladsh.ttf",
            "luxembou.ttf","playballregular.ttf","ribn.ttf"
    };

    public static final int LAUNCH_UNTIL_PROMPT = 2;
    public static final int SHOW_UNTIL_PROMPT = 5;
    /**
     * Palette of color ints picked by index. It holds 112 values, so valid indices run from 0 to
     * 111.
     */
    public static final int[] color = {
            -1,-1057075,-3323318,-3381658,-4432552,
            -44215,-172461,-164754,-148300,-37302,
            -24439,-1409443,-4954291,-5936817,-35528,
            -32951,-2255755,-32189,-23436,-6323856,
            -3304075,-1061448,-2717095,-2184568,-350356,
            -12373,-17016,-140875,-23741,-1057851,
            -18861,-1587561,-7702179,-333899,-12472,
            -206475,-140435,-202621,-989039,-1250626,
            -4540308,-131980,-103,-3808380,-5051299,
            -7886485,-5708640,-14293475,-8978566,-9323400,
            -9589119,-6298945,-14898056,-13583729,-12202334,
            -12865393,-14888030,-15237011,-15368072,-14692661,
            -8856606,-8921625,-12498356,-15098179,-14898743,
            -6631701,-15054730,-15108910,-13931324,-14715394,
            -3813146,-5195834,-10651957,-6115888,-6841686,
            -5394986,-9214275,-9157944,-8891991,-6454854,
            -7180626,-3300130,-7384931,-3971899,-295171,
            -232195,-7453307,-57906,-46896,-1660713,
            -4176753,-9547424,-2276206,-48220,-629585,
            -215851,-568428,-21812,-1890965,-1171379,
            -46740,-1075030,-234363,-251833,-25686,
            -3456684,-1184275,-2369582,-3291710,-6975092,
            -14474461,-16777216
    };

}
