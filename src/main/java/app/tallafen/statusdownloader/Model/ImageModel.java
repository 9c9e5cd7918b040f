package app.tallafen.statusdownloader.Model;

/**
 * One image file of a grid, with its check box state.
 */
public class ImageModel {

    String name;
    String path;
    boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
