// Stand-in for the ShowCaseView library's PointerType (the mark on the target).
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum PointerType {
    circle, arrow, none
}
