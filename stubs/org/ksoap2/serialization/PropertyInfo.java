// Replacement of the ksoap2 SOAP client, written for this project from the calls the app makes.
package org.ksoap2.serialization;

/**
 * One named parameter of a request. The type is kept but values are always sent as text.
 */
public class PropertyInfo {

    public String name;
    public Object type;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
