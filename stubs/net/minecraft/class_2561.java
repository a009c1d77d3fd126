// Stand-in for Minecraft's text (class_2561): plain string plus a formatting.
package net.minecraft;

public class class_2561 {
    private final StringBuilder text;
    private class_124 formatting;

    private class_2561(String text) {
        this.text = new StringBuilder(text);
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    public class_2561 method_10852(class_2561 sibling) {
        text.append(sibling);
        return this;
    }

    public class_2561 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    @Override
    public String toString() {
        // Gives only the plain joined string; Minecraft's text toString also prints its style and
        // siblings.
        return text.toString();
    }
}
