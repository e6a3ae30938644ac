// Stand-in for ksoap2-android's PropertyInfo: one named value of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;
    public Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
