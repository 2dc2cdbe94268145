/*
 * Mutable greeting with an id and text, used by HelloService as request and response body.
 */
package com.example.hello;

public class Greeting {

    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
