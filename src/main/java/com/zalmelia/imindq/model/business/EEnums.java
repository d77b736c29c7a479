/*
 * Groups nested enumerations for layout, shapes, pens, relationships, boundaries, backgrounds,
 * scheduling, calendars and presentation settings, plus one generic lookup. getEnumByOrder turns
 * an integer back into a constant of any of these enums by matching its ordinal, so each enum's
 * declaration order is its numeric encoding. The nested enums carry no fields or methods of their
 * own.
 */
package com.zalmelia.imindq.model.business;

import java.util.EnumSet;

public class EEnums {

	// returns the constant of the given enum whose ordinal equals order, or null
	public static <E extends Enum<E>> E getEnumByOrder(Class<E> clazz, Integer order) {
		// A null order returns null before the loop; unboxing it in the comparison below would
		// throw.
		if (order == null)
			return null;

		// EnumSet.allOf iterates in declaration order, so the match is the constant at that
		// position. For example, EWeekDay with order 2 gives Wednesday. An order outside 0 to size
		// minus 1, such as 7 or -1, matches nothing and falls through to null.
		for (E e : EnumSet.allOf(clazz)) {
			if (e.ordinal() == order.intValue())
				return e;
		}
		return null;
	}

	/**
	 * Like every enum below, its constants map to integers through getEnumByOrder by position, so
	 * inserting a constant shifts the number of every later one, while appending at the end keeps
	 * existing numbers.
	 */
	public enum EWeekDay
	{
		/**
		 * Monday is ordinal 0 and Sunday 6, so these numbers differ from java.time.DayOfWeek
		 * values, which start at 1 for Monday.
		 */
		Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday;
	}
	public enum ENumberingType
	{
		Numeric,
        CapitalRoman,
        SmallRoman,
        CapitalLetters,
        SmallLetters
	}
	public enum ELayoutType
	{
		NoMapLayout, FourDirectionLayout, MapLayout, LeftMapLayout,
		RightMapLayout, OrgLayout, UpOrgLayout, DownOrgLayout, SplitTreeType,
		LeftTreeType, RightTreeType, FreeLayoutType
	}
	public enum EDirectionType
	{	
		/**
		 * DirectionCenter takes ordinal 0, so order 0 resolves to the center rather than to a
		 * side.
		 */
		DirectionCenter, DirectionRight, DirectionDown, DirectionLeft, DirectionUp
	}
	public enum EHyperlinkType
	{
		HyperlinkToPhoneNumber, HyperlinkToEMail, HyperlinkToWebPage,
		HyperlinkToFolder, HyperlinkToFile, HyperlinkToMap, HyperlinkToMapElement
	}
	public enum EDependencyType
	{
		FinishToStart, StartToFinish, StartToStart, FinishToFinish
	}
	public enum EConstraintType
	{
		AsSoomAsPossibleConstraint, AsLateAsPossibleConstraint,
		FinishNoEarlierThanConstraint, FinishNoLaterThenConstraint,
	    MustFinishOnConstraint, MustStartOnConstraint,
	    StartNoEarlierThenConstraint, StartNoLaterThenConstraint
	}
	public enum ESpecialFlag
	{
		None, FloatingAsCentral
	}
	public enum ESceneTransition
	{
		/**
		 * As in EAnimationEffect, EStartTrigger and EMapElementType, the Unknown constant sits at
		 * ordinal 0.
		 */
		UnknownSceneTransition, PanSceneTransition, JumpToSceneTransition
	}
	public enum EAnimationEffect
	{
		UnknownAnimationEffect, NoEffectAnimationEffect, FadeInAnimationEffect, FadeOutAnimationEffect,
	    ShadowAnimationEffect, BlurAnimationEffect, GlowAnimationEffect, SkewAnimationEffect,
	    RotateAnimationEffect, ZoomInAnimationEffect, ZoomOutAnimationEffect,
	    FanOutAnimationEffect, TranslucentAnimationEffect, SolidAnimationEffect
	}
	public enum EAnimationEffectType
	{
		NoneAnimationEffectType, FanOutPlaceAnimationEffectType,
	    FanOutParallelAnimationEffectType, FanOutSequentialAnimationEffectType,
	    SkewLeftAnimationEffectType, SkewRightAnimationEffectType,
	    RotateLeftAnimationEffectType, RotateRightAnimationEffectType,
	    RotateTopAnimationEffectType, RotateBottomAnimationEffectType,
	    RotateClockwiseAnimationEffectType,
	    RotateCounterclockwiseAnimationEffectType,
	    GlowParallelAnimationEffectType,
	    GlowSequentialOnClickAnimationEffectType
	}
	public enum EStartTrigger
	{
		UnknownStartTrigger, OnClickStartTrigger,
	    WithPreviousStartTrigger, AfterPreviousStartTrigger
	}
	public enum ESceneTemplate
	{
		EmptyScene, FocusTopicsScene, ExpandTopicsScene,
	    WalkTopicsScene, MarkTopicsScene, ShowAllScene
	}
    public enum EGanttScale
	{
		ScaleHours, ScaleDays, Scale3Days, ScaleWeeks, ScaleMonths
	}

	public enum EDurationUnit {
		Minute,
		Hour, Day, Week,
		Month,
		Year
	}
	
	public enum ETopicType {
		StyleTopicElement,
		CentralElement,
		TopicElement,
		CalloutElement,
		FloatingElement
	}
	
	public enum ETopicSpace {
		ExtraSmall, Small, Medium, Large, ExtraLarge
	};

	public enum ECalendarType {
		Simple,
		Standard,
		NightShift,
		TwentyFourHours,
		Custom,
		NoCalendar
	}

	public enum EExceptionType {
		Daily,
		YearlyMonthDay,
		YearlyPositional,
		MonthlyMonthDay,
		MonthlyPositional,
		Weekly
	}

	public enum EExceptionPosition {
		First,
		Second,
		Third,
		Fourth
	}

	public enum EImagePosition {
		ImageTop,
		ImageBottom,
		ImageLeft,
		ImageRight
	}

	public enum EMapElementType {
		UnknownMapElement,
		TopicMapElement,
		BoundaryMapElement,
		RelationshipMapElement,
		DecorationMapElement
	}
	//enum representing map topicShape
	public enum ETopicShape {
		AutomaticShape,
		NoShape,
		RoundedRectangleShape,
		RectangleShape,
		OvalShape,
		CircleShape,
		HexagonShape,
		OctagonShape,
		LineShape,
		RoundedRectangleCalloutShape,
		RectangleCalloutShape,
		OvalCalloutShape,

		/**
		 * The blank line above does not affect numbering: ThoughtBallonShape is ordinal 12, right
		 * after OvalCalloutShape at 11.
		 */
		ThoughtBallonShape,
		CustomImageTopicShape,
		UnderlineShape
	}

	//type of tie shape
	public enum ETieShape {
		CurveTieShape, ElbowTieShape, RoundedElbowTieShape, AngleTieShape, StraightTieShape, NoTieShape
	}

	//enum representing pen width
	public enum EPenWidth {
		/**
		 * HalfPenWidth is ordinal 0 and TwelvePenWidth 8; the ordinal is a position in this list,
		 * not a width.
		 */
		HalfPenWidth,
		OnePenWidth,
		OneAndAHalfPenWidth,
		TwoAndAQuarterPenWidth,
		ThreePenWidth,
		FourAndAHalfPenWidth,
		SixPenWidth,
		EightPenWidth,
		TwelvePenWidth
	}

	//enum representing pen pattern
	public enum EPenPattern {
		SolidLinePenPattern,
		DashPenPattern,
		DotPenPattern,
		DashDotPenPattern,
		DashDotDotPenPattern
	}

	//enum representing relationshipShape endpointShape
	public enum ERelationshipEndpointShape {
		NoRelationshipEndpoint,
		DotRelationshipEndpoint,
		DiamondRelationshipEndpoint,
		ArrowRelationshipEndpoint,
		ShearedArrowRelationshipEndpoint,
		TriangleRelationshipEndpoint
	}

	//enum representing relationshipShape
	public enum ERelationshipShape {
		BezierLineShape,
		StraightLineShape,
		ElbowLineShape,
		AngledLineShape,
		NormalAngledLineShape
	}

	//enum reprezenting boundary shape
	public enum EBoundaryShape {
		CurvedLinesBoundaryShape,
		StraightLinesBoundaryShape,
		RoundedRectangleBoundaryShape,
		RectangleBoundaryShape,
		WavesBoundaryShape,
		ScallopsBoundaryShape,
		ZigZagBoundaryShape,
		BracketBoundaryShape,
		ArcBoundaryShape,
		ShearedArcBoundaryShape,
		CurveBoundaryShape
	}

	//background placement
	public enum EBackgroundPlacement {
		CenterBackground,
		NormalBackground,
		FlipBackgroundHorizontally,
		FlipBackgroundVertically,
		FlipBackgroundHorizontallyAndVertically,
		FitBackground
	};

	//map background transform type
	public enum EBackgroundTransform {
		FixedOnMap,
		FixedOnMapSK,
		FixedOnScreen,
		Parallax,
		ParallaxSK
	}

	//type of picture
	public enum EImageType {
		PngImage,
		JpegImage,
		SvgImage
	}

	/**
	 * Nested enums are implicitly static, so the modifier changes nothing compared with the other
	 * enums.
	 */
	public static enum EApplicationID
	{
	    DMDesktop,
	    DMWeb,
	    DMiPad,
	    DMiPhone,
	    DMApiExternal,
	    DMWebApiExternal,
	    /**
	     * The trailing comma after External is legal Java and adds no constant; External is
	     * ordinal 6.
	     */
	    External,
	}
}
