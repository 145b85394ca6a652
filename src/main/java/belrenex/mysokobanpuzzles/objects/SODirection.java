package belrenex.mysokobanpuzzles.objects;

/**
 * NONE matches no case in SOHeroSprite.getDirection, so a turn to or from it yields 0.
 */
public enum SODirection {

	E, W, N, S, NONE
}

//	SITING ^N
//		   |  W<---.--->E
//		   |	 S
//
