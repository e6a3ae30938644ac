// Stand-in for ksoap2-android's SoapObject: a request method with its properties, or an answer element with children.
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * Keeps only a namespace, a name and an ordered property list; unlike ksoap2's SoapObject, it
 * holds no attributes.
 */
public class SoapObject {
    String namespace;
    String name;
    ArrayList<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append("{");
        for (PropertyInfo p : properties) {
            sb.append(p.getName()).append("=").append(p.getValue()).append("; ");
        }
        return sb.append("}").toString();
    }
}
