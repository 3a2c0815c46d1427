// Stand-in for the ShowCaseView library's Gravity (where the guide's message sits).
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    auto, center
}
