// Stand-in for the ShareTrace SDK's attribution data: the params string of the tracing link.
package cn.net.shoot.sharetracesdk;

public class AppData {
    public String paramsData;

    public AppData(String paramsData) {
        this.paramsData = paramsData;
    }

    @Override
    public String toString() {
        return "AppData{paramsData='" + paramsData + "'}";
    }
}
