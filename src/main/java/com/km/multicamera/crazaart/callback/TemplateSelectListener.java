/*
 * single callback handed the template that was selected
 */
package com.km.multicamera.crazaart.callback;

import com.km.multicamera.crazaart.jsonutil.Template;

public interface TemplateSelectListener {
    void onTemplateSelected(Template template);
}
