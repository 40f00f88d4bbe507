/*
 * Plain holder for four strings, first through fourth, reachable both directly as public fields
 * and through matching getters and setters, with no other logic.
 */
package com.android.gifsep.data;

public class Font {
    /**
     * The fields are public, so code may bypass the setters; both routes write the same field.
     */
    public String first;
    public String second;
    public String third;
    public String fourth;

    
    public String getFirst() {
        return first;
    }

    
    public void setFirst(String first) {
        this.first = first;
    }

    
    public String getSecond() {
        return second;
    }

    
    public void setSecond(String second) {
        this.second = second;
    }

    
    public String getThird() {
        return third;
    }

    
    public void setThird(String third) {
        this.third = third;
    }

   
    public String getFourth() {
        return fourth;
    }

   
    public void setFourth(String fourth) {
        this.fourth = fourth;
    }
    
}
