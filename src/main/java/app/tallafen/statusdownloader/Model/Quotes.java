package app.tallafen.statusdownloader.Model;

public class Quotes {

    String strQuotes;
    int[] imageList;
    int SelectedQuateImage;

    /**
     * selectedItem is an index into imageList, but the field stores the element at that index. For
     * example, imageList {a, b, c} with selectedItem 1 stores b. An index outside 0..length-1
     * throws ArrayIndexOutOfBoundsException.
     */
    public Quotes(String strQuotes, int[] imageList,int selectedItem) {
        this.strQuotes = strQuotes;
        this.imageList = imageList;
        SelectedQuateImage = imageList[selectedItem];
    }

    public int getSelectedQuateImage() {
        return SelectedQuateImage;
    }

    /**
     * Takes the image value itself, not an index.
     */
    public void setSelectedQuateImage(int selectedQuateImage) {
        SelectedQuateImage = selectedQuateImage;
    }

    public String getStrQuotes() {
        return strQuotes;
    }

    public void setStrQuotes(String strQuotes) {
        this.strQuotes = strQuotes;
    }

    public int[] getImageList() {
        return imageList;
    }

    public void setImageList(int[] imageList) {
        this.imageList = imageList;
    }
}
