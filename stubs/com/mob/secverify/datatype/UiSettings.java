// Stand-in for MobTech SecVerify (one-tap sign-in with the SIM's number), which is served only from Mob's
// own repository and needs a carrier: the SIM's number comes from the system property standin.sim.phone.
// The look of the carrier's sign-in page, which the stand-in does not show.
package com.mob.secverify.datatype;

public class UiSettings {
    public static class Builder {
        public Builder setDialogTheme(boolean dialogTheme) { return this; }

        public Builder setDialogAlignBottom(boolean alignBottom) { return this; }

        public Builder setBottomTranslateAnim(boolean translateAnim) { return this; }

        public Builder setSwitchAccHidden(boolean hidden) { return this; }

        public Builder setDialogMaskBackgroundClickClose(boolean close) { return this; }

        public Builder setFullScreen(boolean fullScreen) { return this; }

        public Builder setBackgroundImgId(int id) { return this; }

        public Builder setLoginBtnImgId(int id) { return this; }

        public Builder setLoginBtnTextColorId(int id) { return this; }

        public Builder setDialogMaskBackground(int id) { return this; }

        public Builder setNumberColorId(int id) { return this; }

        public Builder setAgreementColorId(int id) { return this; }

        public Builder setAgreementBaseTextColorId(int id) { return this; }

        public UiSettings build() {
            return new UiSettings();
        }
    }
}
