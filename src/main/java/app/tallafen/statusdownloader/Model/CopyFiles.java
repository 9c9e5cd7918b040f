package app.tallafen.statusdownloader.Model;

import java.io.File;

/**
 * A status file and the place a save copies it to.
 */
public class CopyFiles {

    File source;
    File destination;

    public File getSource() {
        return source;
    }

    public void setSource(File source) {
        this.source = source;
    }

    public File getDestination() {
        return destination;
    }

    public void setDestination(File destination) {
        this.destination = destination;
    }
}
