/*
 * Copies rectangular faces of a skin bitmap into int arrays of ARGB colors, one array per face,
 * for head, head overlay, body, right arm and right leg. The constructor rejects a null bitmap and
 * then runs loadSkin, which fills every array through copyRegion and sets all decoded flags. The
 * getters return the arrays themselves, so callers share them and see a later loadSkin overwrite
 * them in place.
 */
package ru.solrevia.papercraft3d;

import android.graphics.Bitmap;

public class SkinParser {
    private boolean decodedBody;
    private boolean decodedHead;
    private boolean decodedLeftArm;
    private boolean decodedLeftLeg;
    private boolean decodedRightArm;
    private boolean decodedRightLeg;
    private Bitmap skinBitmap;
    private String skinName;
    /**
     * Arrays are sized [rows][columns], that is [height][width]: limb sides are 12 rows of 4, head
     * faces 8x8, body top and bottom 4 rows of 8.
     */
    private int[][] rightLegFront = new int[12][4];
    private int[][] rightLegOuter = new int[12][4];
    private int[][] rightLegInner = new int[12][4];
    private int[][] rightLegBack = new int[12][4];
    private int[][] headOverlayFront = new int[8][8];
    private int[][] headOverlayLeft = new int[8][8];
    private int[][] headOverlayRight = new int[8][8];
    private int[][] headOverlayBack = new int[8][8];
    private int[][] headTop = new int[8][8];
    private int[][] headBottom = new int[8][8];
    private int[][] headFront = new int[8][8];
    private int[][] headLeft = new int[8][8];
    private int[][] headRight = new int[8][8];
    private int[][] headBack = new int[8][8];
    private int[][] rightArmTop = new int[4][4];
    private int[][] rightArmBottom = new int[4][4];
    private int[][] rightArmFront = new int[12][4];
    private int[][] rightArmOuter = new int[12][4];
    private int[][] rightArmInner = new int[12][4];
    private int[][] rightArmBack = new int[12][4];
    private int[][] bodyTop = new int[4][8];
    private int[][] bodyBottom = new int[4][8];
    private int[][] bodyFront = new int[12][8];
    private int[][] bodyLeft = new int[12][4];
    private int[][] bodyRight = new int[12][4];
    private int[][] bodyBack = new int[12][8];
    private int[][] rightLegTop = new int[4][4];
    private int[][] rightLegBottom = new int[4][4];

    /**
     * Fills region from the bitmap rectangle at the offset, sized by the array itself; i and j are
     * the column and row inside the array while x and y walk the bitmap. The bitmap must cover the
     * rectangle or getPixel throws IllegalArgumentException, and region needs at least one row.
     */
    private void copyRegion(Bitmap bitmap, int[][] region, int offsetX, int offsetY) {
        int height = region.length;
        int width = region[0].length;
        int x = offsetX;
        for (int i = 0; x < (offsetX + width); i++) {
            int y = offsetY;
            for (int j = 0; y < (offsetY + height); j++) {
                // Stored as region[row][column], so getBodyFront()[11][0] holds the pixel at x 20,
                // y 31.
                region[j][i] = bitmap.getPixel(x, y);
                y++;
            }
            x++;
        }
    }

    /**
     * Sets all six part flags; loadSkin calls it only after copying every face.
     */
    public void markAllDecoded() {
        decodedHead = true;
        decodedBody = true;
        decodedLeftArm = true;
        decodedRightArm = true;
        decodedLeftLeg = true;
        decodedRightLeg = true;
    }

    /**
     * Returns the live array, not a copy; writing into it changes the parser's data.
     */
    public int[][] getBodyBack() {
        return this.bodyBack;
    }

    public int[][] getRightLegBack() {
        return this.rightLegBack;
    }

    public int[][] getBodyFront() {
        return this.bodyFront;
    }

    public int[][] getRightArmOuter() {
        return this.rightArmOuter;
    }

    public int[][] getBodyRight() {
        return this.bodyRight;
    }

    public int[][] getBodyLeft() {
        return this.bodyLeft;
    }

    public int[][] getBodyTop() {
        return this.bodyTop;
    }

    public int[][] getBodyBottom() {
        return this.bodyBottom;
    }

    public int[][] getHeadBottom() {
        return this.headBottom;
    }

    public int[][] getHeadFront() {
        return this.headFront;
    }

    public int[][] getHeadLeft() {
        return this.headLeft;
    }

    public int[][] getHeadBack() {
        return this.headBack;
    }

    public int[][] getHeadRight() {
        return this.headRight;
    }

    public int[][] getHeadTop() {
        return this.headTop;
    }

    public int[][] getRightArmBack() {
        return this.rightArmBack;
    }

    public int[][] getRightArmInner() {
        return this.rightArmInner;
    }

    public int[][] getRightArmBottom() {
        return this.rightArmBottom;
    }

    public int[][] getRightLegInner() {
        return this.rightLegInner;
    }

    public int[][] getRightArmFront() {
        return this.rightArmFront;
    }

    public int[][] getRightArmTop() {
        return this.rightArmTop;
    }

    public int[][] getRightLegFront() {
        return this.rightLegFront;
    }

    public int[][] getRightLegOuter() {
        return this.rightLegOuter;
    }

    public int[][] getRightLegTop() {
        return this.rightLegTop;
    }

    public int[][] getRightLegBottom() {
        return this.rightLegBottom;
    }

    public void loadSkin(Bitmap skin, String filename) {
        this.skinBitmap = skin;
        this.skinName = filename;
        // Worked example: headTop is 8x8 at (8,0), reading x 8..15 and y 0..7; rightArmFront is
        // 12x4 at (44,20), reading x 44..47 and y 20..31. Every rectangle lies within the top 32
        // rows and 64 columns, so a 64x32 skin is enough.
        copyRegion(skin, this.headTop, 8, 0);
        copyRegion(skin, this.bodyTop, 20, 16);
        copyRegion(skin, this.rightArmTop, 44, 16);
        copyRegion(skin, this.rightLegTop, 4, 16);
        copyRegion(skin, this.headBottom, 16, 0);
        copyRegion(skin, this.bodyBottom, 28, 16);
        copyRegion(skin, this.rightArmBottom, 48, 16);
        copyRegion(skin, this.rightLegBottom, 8, 16);
        copyRegion(skin, this.headOverlayFront, 40, 8);
        copyRegion(skin, this.headFront, 8, 8);
        copyRegion(skin, this.bodyFront, 20, 20);
        copyRegion(skin, this.rightLegFront, 4, 20);
        copyRegion(skin, this.rightArmFront, 44, 20);
        copyRegion(skin, this.headOverlayBack, 56, 8);
        copyRegion(skin, this.headBack, 24, 8);
        copyRegion(skin, this.bodyBack, 32, 20);
        copyRegion(skin, this.rightLegBack, 12, 20);
        copyRegion(skin, this.rightArmBack, 52, 20);
        copyRegion(skin, this.headOverlayLeft, 48, 8);
        copyRegion(skin, this.headLeft, 16, 8);
        copyRegion(skin, this.bodyLeft, 28, 20);
        copyRegion(skin, this.headOverlayRight, 32, 8);
        copyRegion(skin, this.headRight, 0, 8);
        copyRegion(skin, this.bodyRight, 16, 20);
        copyRegion(skin, this.rightLegOuter, 0, 20);
        copyRegion(skin, this.rightArmOuter, 40, 20);
        copyRegion(skin, this.rightLegInner, 8, 20);
        copyRegion(skin, this.rightArmInner, 48, 20);
        // If any getPixel throws, the arrays copied before it keep the new pixels and the flags
        // keep their earlier values.
        markAllDecoded();
    }

    /**
     * Null is rejected up front with a plain Exception; the name is stored as given, null
     * included.
     */
    public SkinParser(Bitmap bitmap, String name) throws Exception {
        if (bitmap == null) {
            throw new Exception("Provided skin is null");
        } else {
            loadSkin(bitmap, name);
        }
    }
}
