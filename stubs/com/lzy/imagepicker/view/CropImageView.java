// Stand-in for lzy ImagePicker's crop view: only its frame shapes (this picker does not crop).
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style { RECTANGLE }
}
