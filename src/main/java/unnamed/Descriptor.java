/*
 * Holds a name and a description, both empty strings by default, and can be created only through
 * Builder because the constructor is private. build returns the same instance each time, so
 * setters called after build still change a Descriptor already handed out.
 */
package unnamed;

public class Descriptor {

    public String name = "";
    public String description = "";

    private Descriptor() {

    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public static class Builder {
        Descriptor descriptor;

        public Builder() {
            super();
            descriptor = new Descriptor();
        }

        public Builder setName(String name) {
            this.descriptor.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.descriptor.description = description;
            return this;
        }

        public Descriptor build() {
            return this.descriptor;
        }
    }
}
