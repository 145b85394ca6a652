/*
 * Kind tags that SOGameObject subclasses, such as SOWallObject, store as their type.
 */
package belrenex.mysokobanpuzzles.objects;

public enum SOType {
	
	BoxType, WallType, HeroType, GoalType

}
