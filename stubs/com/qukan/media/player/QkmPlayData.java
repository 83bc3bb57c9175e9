// Stand-in for the qukan player's play statistics (an outside SDK of the ad services).
package com.qukan.media.player;

public class QkmPlayData {
}
