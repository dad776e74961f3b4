/*
 * callbacks reporting a chosen template or a cancelled choice
 */
package com.km.multicamera.crazaart.callback;

import com.km.multicamera.crazaart.jsonutil.Template;

public interface TemplateActionListener {
    void onCancel();
    void onTemplateChosen(Template template);

}
