// Stand-in for the MoPub SDK 5.16-5.17 (native-static): ViewBinder, the layout of a native ad and
// the ids of the views that show each asset.
package com.mopub.nativeads;

public class ViewBinder {
    private final int layoutId;
    private final int titleId;
    private final int textId;
    private final int mainImageId;
    private final int iconImageId;
    private final int callToActionId;
    private final int privacyInformationIconImageId;
    private final int sponsoredTextId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        callToActionId = builder.callToActionId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
        sponsoredTextId = builder.sponsoredTextId;
    }

    /**
     * Unlike the MoPub SDK's Builder, this one has no addExtra or addExtras for custom asset view
     * ids, and the built ViewBinder holds no extras map, so only the seven named ids and the
     * layout can be bound.
     */
    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int mainImageId;
        private int iconImageId;
        private int callToActionId;
        private int privacyInformationIconImageId;
        private int sponsoredTextId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder textId(int textId) {
            this.textId = textId;
            return this;
        }

        public Builder mainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public Builder privacyInformationIconImageId(int privacyInformationIconImageId) {
            this.privacyInformationIconImageId = privacyInformationIconImageId;
            return this;
        }

        public Builder sponsoredTextId(int sponsoredTextId) {
            this.sponsoredTextId = sponsoredTextId;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
