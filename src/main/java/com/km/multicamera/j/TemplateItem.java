/*
 * Pairs a Template with a name in two public mutable fields.
 */
package com.km.multicamera.j;

import com.km.multicamera.crazaart.jsonutil.Template;

public class TemplateItem {

    public Template template;
    public String name;
}
