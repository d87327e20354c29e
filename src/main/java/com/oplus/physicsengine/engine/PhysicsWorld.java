/*
 * Runs a two-dimensional physics world that moves a single on-screen mover, using a mover body, a
 * non-colliding assist body and a non-colliding touch body, each tied by a spring joint to a
 * shared ground body. setMover, beginDrag, drag, endDrag, stopEngine and release post their work
 * onto the supplied Handler, so the world is changed by handler tasks in posting order; beginDrag
 * also sets the dragging flag directly. While the world runs, a ValueAnimator steps it once per
 * frame, converts the mover body's position back to pixels and reports it through
 * MoverStateObserver, and posts a pause once the body is steady. When a drag ends, the mover's
 * velocity mode decides how a constraint point inside the active rectangle is chosen, and a
 * position spring on the assist body pulls toward it, with the mover body following the assist
 * body. Pixels and physics units are converted with a pixels-per-meter ratio derived from screen
 * density.
 */
package com.oplus.physicsengine.engine;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.oplus.physicsengine.collision.shapes.CircleShape;
import com.oplus.physicsengine.collision.shapes.PolygonShape;
import com.oplus.physicsengine.collision.shapes.Shape;
import com.oplus.physicsengine.common.MathUtils;
import com.oplus.physicsengine.common.Vector2D;
import com.oplus.physicsengine.dynamics.Body;
import com.oplus.physicsengine.dynamics.BodyDef;
import com.oplus.physicsengine.dynamics.FixtureDef;
import com.oplus.physicsengine.dynamics.World;
import com.oplus.physicsengine.dynamics.joints.DragJoint;
import com.oplus.physicsengine.dynamics.joints.DragJointDef;

import java.util.ArrayList;

/**
 * Holds one mover at a time, and attaching a different mover destroys the previous mover's bodies
 * first. The constraint defs and ground body are created once and reused, while joints are created
 * and destroyed as drags start and bodies settle.
 */
public class PhysicsWorld {

    private static final String TAG = "PhysicsWorld";

    /**
     * The what-code of every task posted by postWorldTask. Together with the token object, it lets
     * releaseInternal remove queued tasks that belong to the current mover.
     */
    private static final int MSG_POST_RUNNABLE = 0x100011;

    /**
     * Delay in milliseconds before mStopTimeoutTask checks the engine state after endDrag; 10_000
     * is ten seconds.
     */
    private static final int STOP_WORLD_DELAY_TIME = 10_000;
    /**
     * Steadiness threshold in pixels. initConfig divides it by the pixels-per-meter ratio, so
     * isVelocityZero and isPositionSettled compare physics values against it.
     */
    private static final float STOP_WORLD_THRESHOLD = 0.1f;

    /**
     * Fling limits for velocity mode 3. checkSideConstraint flips the mover to the opposite side
     * only when a component exceeds them, and resolveConstraintPosition snaps to a corner only
     * while both components stay below them. They are compared with the velocities derived from
     * endDrag's arguments, which are not converted to physics units.
     */
    private static final int SPEED_LIMIT_X = 2500;
    private static final int SPEED_LIMIT_Y = 5000;

    /**
     * Solver iteration counts passed to World.step on every step.
     */
    private static final int VELOCITY_ITERATIONS = 10;
    private static final int POSITION_ITERATIONS = 10;

    /**
     * Refresh rate used when no default display is available; it also sets the initial time step
     * before initConfig runs.
     */
    private static final float STANDARD_REFRESH_RATE_120 = 120.0f;
    /**
     * Multiplier from display density to pixels per meter: a density of 3.0 gives 3.0 * 55 + 0.5 =
     * 165.5 pixels per meter.
     */
    private static final float DENSITY_SCALE = 55.0f;

    /**
     * Assigned to the touch joint's dampingRatio in initConstraintDefs.
     */
    private static final float REPULSION_FREQUENCY = 100;

    /**
     * Damping ratio of the drag joint spring until setDragConstraintProperty replaces it.
     */
    private static final float REPULSION_DAMPING = 0.8f;

    /**
     * Material values for a mover fixture created for the first time by createFixtureDef; the
     * density also feeds the explicit mass set in buildMoverBody.
     */
    private static final float DEFAULT_FRICTION = 0.1f;
    private static final float DEFAULT_RESTITUTION = 0.5f;
    private static final float DEFAULT_DENSITY = 1.0f;

    /**
     * Assigned to the touch joint's frequencyHz in initConstraintDefs.
     */
    private static final float FORCE_CAPACITY = 2_000_000.0f;

    /**
     * Factor in calculateLinearDamping, which computes damping = sqrt(mass) * 4.
     */
    private static final float BOUNCE_DAMPING = 4.0f;
    /**
     * Extra damping added per full mover width or height of overflow past the active rectangle in
     * updateDampingByBounds.
     */
    private static final float MAXIMUM_DAMPING = 100.0f;

    /**
     * Joint templates. attachMover uses configureJointBodies to tie mDragDef to the mover body,
     * mPositionDef to the assist body and mTouchDef to the touch body. Their frequency, damping
     * and target are read each time a joint is created from them.
     */
    private DragJointDef mDragDef;
    private DragJointDef mTouchDef;
    private DragJointDef mPositionDef;

    // opposite side flags of body current collide side
    // LEFT of body collide with RIGHT of bound
    private static final int OPPOSITE_LEFT = 1;
    // RIGHT of body collide with LEFT of bound
    private static final int OPPOSITE_RIGHT = 2;
    // TOP of body collide with BOTTOM of bound
    private static final int OPPOSITE_TOP = 4;
    // BOTTOM of body collide with TOP of bound
    private static final int OPPOSITE_BOTTOM = 8;

    private final Context mContext;
    /**
     * Runs every posted world task and the stop watchdog. postWorldTask silently drops tasks when
     * this is null, but beginDrag, endDrag and forceStop call it directly.
     */
    private final Handler mHandler;

    private boolean mDebugEnabled = false;
    /**
     * Base linear damping of the mover; it is -1 until buildMoverBody takes it from the mover or
     * derives it from the mass. destroyPositionConstraint restores this value after
     * updateDampingByBounds raised the damping.
     */
    private float mLinearDamping = -1.0f;
    /**
     * Set by the SettingsObserver constructor and used by releaseInternal to unregister that
     * observer.
     */
    private ContentResolver mContentResolver;
    private float mScratchX = 0;
    private float mScratchY = 0;

    /**
     * Mover frame size in pixels and in physics units, refreshed by updateMoverSize. The physics
     * sizes are divisors in updateDampingByBounds, so a zero-sized frame gives non-finite damping
     * there.
     */
    private float mMoverWidth = 0;
    private float mMoverHeight = 0;
    private float mMoverWidthInPhysics = 0;
    private float mMoverHeightInPhysics = 0;

    /**
     * Target of the position joint, in physics units. It is where the mover's anchor point should
     * settle, and the clamp and snap helpers keep it inside mMoverActiveRectInPhysics.
     */
    private float mConstraintPointX = 0;
    private float mConstraintPointY = 0;

    /**
     * Copies of the speed limits that checkSideConstraint compares against.
     */
    private float mSpeedLimitX = SPEED_LIMIT_X;
    private float mSpeedLimitY = SPEED_LIMIT_Y;

    private World mWorld;
    private Body mGroundBody;
    /**
     * Replaced in initConfig; toPixels multiplies by it and toPhysics divides by it.
     */
    private float mPixelsPerMeter = 160.0f;
    /**
     * Seconds advanced by each World.step, for example 1/60 ≈ 0.0167 on a 60 Hz display.
     */
    private float mTimeStep = 1.0f / STANDARD_REFRESH_RATE_120;
    private float mSteadyThreshold = STOP_WORLD_THRESHOLD;
    /**
     * Assist body: a non-colliding copy of the mover body. The position joint pulls it toward the
     * constraint point, and updateDragPosition moves the mover body onto it.
     */
    private Body mMoverBody;
    /**
     * Non-colliding copy of the mover body, driven by the touch joint during a drag;
     * endDragInternal reads the sign of its force as the fling direction.
     */
    private Body mTouchBody;
    private Mover mMover;
    /**
     * Last read value of the global animator duration scale; zero turns off the springs, so drags
     * move the body directly.
     */
    private float mAnimatorScale = 1.0f;

    /**
     * Overflow distances beyond which snapToNearestSide ignores the side the mover is already on;
     * with the default Float.MAX_VALUE, no distance exceeds them.
     */
    private float mMaxLeftOverflow = Float.MAX_VALUE;
    private float mMaxRightOverflow = Float.MAX_VALUE;
    private float mMaxTopOverflow = Float.MAX_VALUE;
    private float mMaxBottomOverflow = Float.MAX_VALUE;

    /**
     * Starts from the animator scale in initWorld and follows it through SettingsObserver. When
     * false, drags move the mover body directly and no drag joints are made.
     */
    private boolean mAnimationEnabled = true;
    /**
     * mPositionConstraintActive tracks whether mPositionJoint exists and is checked before
     * creating or destroying it; mDragConstraintActive does the same for the drag and touch joints
     * together.
     */
    private boolean mPositionConstraintActive = false;
    /**
     * Set when projectConstraintToEdge placed the constraint on an edge; cleared together with the
     * position constraint.
     */
    private boolean mEdgeConstraintActive = false;
    private boolean mDragConstraintActive = false;

    /**
     * Bit set of OPPOSITE_* flags naming the side or sides the mover is parked on, starting at
     * left|top (5). updateDragPosition compares it for equality with single flags, so only a
     * single-side value, such as the one a snap leaves, enables edge following there.
     */
    private int mCurrentBodySide = OPPOSITE_LEFT | OPPOSITE_TOP;
    /**
     * Bits for where the tracked point lies outside the active rectangle: 1 left, 2 top, 4 right,
     * 8 bottom. These differ from the OPPOSITE_* values, where 2 is right and 4 is top.
     */
    private int mOverBoundsState = 0;

    /**
     * Bounds whose bodies destroyBounds removes from the world.
     */
    private final ArrayList<Bound> mBounds = new ArrayList<>(4);

    /**
     * The animated value stays at 1.0; only the per-frame update callbacks matter. The
     * Integer.MAX_VALUE duration keeps the animator running until pauseWorld or forceStop cancels
     * it.
     */
    private ValueAnimator mWorldDriver = ValueAnimator.ofFloat(1.0f, 1.0f);

    private DragJoint mDragJoint = null;
    private DragJoint mTouchJoint = null;
    private DragJoint mPositionJoint = null;

    /**
     * Range the anchor point may take so the whole frame stays inside the mover's active
     * rectangle, in pixels and in physics units; see updateMoverActiveRect.
     */
    private final RectF mMoverActiveRectInPhysics = new RectF();
    private final RectF mMoverActiveRect = new RectF();

    /**
     * Scratch vectors reused across calls. mMovePoint holds the latest drag point in physics units
     * and is rewritten in place by computeDragPosition, which is why snapDragPositionToBounds
     * clones it.
     */
    private final Vector2D mTempVector2D = new Vector2D(0.0f, 0.0f);
    private final Vector2D mMovePoint = new Vector2D(0.0f, 0.0f);

    /**
     * Velocity of the mover body captured at drag end and handed on to the assist body.
     */
    private Vector2D mMoverLinearVelocity = new Vector2D(0.0f, 0.0f);

    /**
     * Physics position of the mover's anchor point, created lazily by updateMoverCenter; velocity
     * mode 4 uses it as the constraint point.
     */
    private Vector2D mMoverCenterInPhysics;

    /**
     * Watches the global animator duration scale so animation can be switched on and off at run
     * time. The constructor registers it, so creating an instance is enough to start listening.
     */
    final class SettingsObserver extends ContentObserver {
        private final Uri mAnimatorScaleUri;

        /**
         * Stores the content resolver in the outer class so releaseInternal can unregister this
         * observer later. Change notifications arrive through the given handler, the same one that
         * runs world tasks.
         */
        public SettingsObserver(Handler handler) {
            super(handler);
            mAnimatorScaleUri = Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE);
            mContentResolver = mContext.getContentResolver();
            mContentResolver.registerContentObserver(mAnimatorScaleUri, false, this);
        }

        /**
         * Falls back to the last known scale, 1.0 at first, if the setting is absent, and returns
         * whether animation should be on.
         */
        public boolean readAnimatorScale() {
            mAnimatorScale = Settings.Global.getFloat(mContext.getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE, mAnimatorScale);
            return mAnimatorScale != 0;
        }

        /**
         * Only the animator-scale URI is handled. The enable flag is switched by a task posted at
         * the front of the queue, so it takes effect before drag tasks that are already queued.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (uri == null) {
                return;
            }
            if (mAnimatorScaleUri.equals(uri)) {
                mAnimatorScale = Settings.Global.getFloat(mContext.getContentResolver(),
                        Settings.Global.ANIMATOR_DURATION_SCALE, mAnimatorScale);
                postWorldTask(this::applyAnimationEnabled, true, "PhysicsWorld-Animation");
            }
        }

        /**
         * Any nonzero scale, including values below 1, enables animation.
         */
        private void applyAnimationEnabled() {
            if (mAnimatorScale == 0) {
                mAnimationEnabled = false;
            } else {
                mAnimationEnabled = true;
            }
        }
    }

    private SettingsObserver mSettingsObserver;
    private MoverStateObserver mStateObserver;

    /**
     * Receives the mover's top-left position in pixels. syncMoverToBody passes the body position
     * minus the anchor offset, while the stop watchdog passes the constraint point converted to
     * pixels.
     */
    public interface MoverStateObserver {
        void onMoverSettled(float x, float y);

        void onMoverMoved(float x, float y);
    }

    /**
     * Builds the whole world at once on the calling thread, including registering the settings
     * observer; the context must provide display metrics and a window service.
     */
    public PhysicsWorld(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        initWorld();
    }

    /**
     * initConfig must run before anything converts units, and the world must exist before the
     * ground body is created in it.
     */
    private void initWorld() {
        mSettingsObserver = new SettingsObserver(mHandler);
        mAnimationEnabled = mSettingsObserver.readAnimatorScale();

        mWorldDriver.setDuration(Integer.MAX_VALUE);
        // Each animation frame advances the world by one fixed step of mTimeStep, whatever the
        // real time between frames.
        mWorldDriver.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                stepWorld();
            }
        });

        initConfig();
        createWorld();
        createGroundBody();
        initConstraintDefs();
    }

    private void initConfig() {
        float phonePPI = mContext.getResources().getDisplayMetrics().density * DENSITY_SCALE + 0.5f;
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // A 90 Hz display gives a time step of about 0.0111 seconds per frame.
        float refreshRate = (display == null) ? STANDARD_REFRESH_RATE_120 : display.getRefreshRate();

        mPixelsPerMeter = phonePPI;
        // time duration of each animation frame in seconds
        mTimeStep = 1.0f / refreshRate;
        // Computed after mPixelsPerMeter is set so it uses the device ratio, for example 0.1 /
        // 165.5 ≈ 0.0006 physics units.
        mSteadyThreshold = toPhysics(STOP_WORLD_THRESHOLD);

        if (mDebugEnabled) {
            Log.d(TAG, "initConfig " + "refreshRate=: " + refreshRate + ",mPixelToPhysicalSizeRatio =:"
                    + mPixelsPerMeter);
        }
    }

    private void createWorld() {
        // With zero gravity, the mover moves only through joints, damping and the velocities set
        // in this class.
        Vector2D gravity = new Vector2D(0.0f, 0.0f);
        mWorld = new World(gravity);
        mWorld.setContinuousPhysics(true);
    }

    /**
     * Posted with the mover as token, so releaseInternal's removeMessages can drop it while it is
     * still queued.
     */
    private void postResumeWorld() {
        postWorldTask(this::resumeWorld, false, mMover);
    }

    /**
     * Wakes the mover body and starts the frame driver only if it is not already running, so
     * repeated resumes do not restart it.
     */
    private void resumeWorld() {
        if (mMover.getBody() != null) {
            mMover.getBody().setAwake(true);
        }
        if (mWorldDriver != null && !mWorldDriver.isRunning()) {
            mWorldDriver.start();
        }
        if (mDebugEnabled) {
            Log.d(TAG, "resumeWorld " + "**********");
        }
    }

    private void postPauseWorld() {
        postWorldTask(this::pauseWorld, false, mMover);
    }

    /**
     * Zeroes the mover body's velocity and puts it to sleep before cancelling the driver, so a
     * later resume starts from rest.
     */
    private void pauseWorld() {
        if (mMover.getBody() != null) {
            mMover.getBody().setLinearVelocity(new Vector2D(0.0f, 0.0f));
            mMover.getBody().setAwake(false);
        }
        if (mWorldDriver != null && mWorldDriver.isRunning()) {
            mWorldDriver.cancel();
        }
        if (mDebugEnabled) {
            Log.d(TAG, "pauseWorld " + "**********");
        }
    }

    /**
     * A default body used only as bodyA of every joint, the fixed end the springs pull against.
     */
    private void createGroundBody() {
        BodyDef bd = new BodyDef();
        mGroundBody = mWorld.createBody(bd);
        mGroundBody.setName("GroundBody");
    }

    /**
     * Defaults: the position spring runs at 4 Hz with ratio 1 and the drag spring at 6 Hz with
     * ratio 0.8. None of the three joints is force-limited.
     */
    private void initConstraintDefs() {
        mPositionDef = new DragJointDef();
        mPositionDef.dampingRatio = 1.0f;
        mPositionDef.frequencyHz = 4.0f;
        mPositionDef.maxForce = Float.MAX_VALUE;

        mDragDef = new DragJointDef();
        mDragDef.frequencyHz = 6.0f;
        mDragDef.dampingRatio = REPULSION_DAMPING;
        mDragDef.maxForce = Float.MAX_VALUE;

        mTouchDef = new DragJointDef();
        mTouchDef.frequencyHz = FORCE_CAPACITY;
        mTouchDef.dampingRatio = REPULSION_FREQUENCY;
        mTouchDef.maxForce = Float.MAX_VALUE;
    }

    /**
     * Set dragging springs properties to control spring effect
     */

    public void setDragConstraintProperty(float frequencyHz, float dampingRatio) {
        // Only the def changes; a drag joint that already exists keeps its old values until the
        // next beginDrag creates a new one from this def.
        postWorldTask(() -> applyDragConstraintProperty(frequencyHz, dampingRatio),
                                                        false,
                                                        "PhysicsWorld-Animation");
    }

    private void applyDragConstraintProperty(float frequencyHz, float dampingRatio) {
        mDragDef.frequencyHz = frequencyHz;
        mDragDef.dampingRatio = dampingRatio;
    }

    /**
     * Set position springs properties to control spring effect
     */
    public void setPositionConstraintProperty(float frequencyHz, float dampingRatio) {
        // Takes effect the next time createPositionConstraint builds a joint, which happens at the
        // end of a drag.
        postWorldTask(() -> applyPositionConstraintProperty(frequencyHz, dampingRatio),
                                                            false,
                                                            "PhysicsWorld-Animation");
    }

    private void applyPositionConstraintProperty(float frequencyHz, float dampingRatio) {
        mPositionDef.frequencyHz = frequencyHz;
        mPositionDef.dampingRatio = dampingRatio;
        if (mDebugEnabled) {
            Log.d(TAG, "setPositionConstraintProperty " + "frequencyHz=: " + frequencyHz +
                    " dampingRatio=: " + dampingRatio);
        }
    }

    /**
     * Refreshes the sizes and active rectangle from the mover's frame, then clamps the constraint
     * point into the new rectangle. The over-bounds state is computed from the old constraint
     * point, before the clamp.
     */
    private void updateMoverSize() {
        mMoverWidth = mMover.getFrame().width();
        mMoverHeight = mMover.getFrame().height();

        mMoverWidthInPhysics = toPhysics(mMoverWidth);
        mMoverHeightInPhysics = toPhysics(mMoverHeight);

        updateMoverActiveRect();
        updateOverBoundsState(mConstraintPointX, mConstraintPointY);

        mConstraintPointX = clampXToActiveRect(mConstraintPointX);
        mConstraintPointY = clampYToActiveRect(mConstraintPointY);
        if (mDebugEnabled) {
            Log.d(TAG, "updateMoverSize " + "mMoverWidth=: " + mMoverWidth + " mMoverHeight=: " + mMoverHeight +
                  " mMoverActiveRectInPhysics =: " + mMoverActiveRectInPhysics +
                  ",activeRect =:" + mMover.getActiveRect() +
                  mMover.getActiveRect() + ",mConstraintPointX =:" + toPixels(mConstraintPointX) +
                  ",mConstraintPointY =:" + toPixels(mConstraintPointY));
        }
    }

    private void updateMoverActiveRect() {
        // Shrinks the active rectangle by the anchor offset on each side. With an active rect of
        // 0..1000, a frame width of 200 and an anchor x of 50, the anchor may range over 50..850,
        // so the frame stays between 0 and 1000.
        mMoverActiveRect.set(mMover.getActiveRect().left + mMover.getAnchorPoint().x,
                mMover.getActiveRect().top + mMover.getAnchorPoint().y,
                mMover.getActiveRect().right - (mMover.getFrame().width() - mMover.getAnchorPoint().x),
                mMover.getActiveRect().bottom - (mMover.getFrame().height() - mMover.getAnchorPoint().y));
        mMoverActiveRectInPhysics.set(toPhysics(mMoverActiveRect.left),
                toPhysics(mMoverActiveRect.top),
                toPhysics(mMoverActiveRect.right),
                toPhysics(mMoverActiveRect.bottom));
        if (mDebugEnabled) {
            Log.d(TAG, "calculateMoverActiveRectInPhysics " + "mMoverActiveRect =: " + mMoverActiveRect +
                  ",activeRect =:" + mMover.getActiveRect() +
                  ",mMover.getFrame() =:" + mMover.getFrame() + ",mMoverActiveRectInPhysics =:" +
                  mMoverActiveRectInPhysics);
        }
        // In velocity mode 4, the mover's current anchor position is the settle target, so it is
        // refreshed whenever the rectangle is.
        if (mMover.getVelocityMode() == 4) {
            updateMoverCenter();
        }
    }

    private void attachMover(Mover mover) {
        // A different mover makes the old mover's three bodies get destroyed and the old mover
        // marked unbuilt. Passing the same mover keeps its bodies and only rebuilds their
        // fixtures.
        if (mMover != null && mMover != mover) {
            destroyBody(mMoverBody);
            destroyBody(mTouchBody);
            destroyBody(mMover.getBody());
            mMover.setBodyCreated(false);
        }
        mMover = mover;
        // Sizes and the active rectangle must be current before buildMoverBody uses them, and the
        // bodies must exist before the joint defs are pointed at them.
        updateMoverSize();
        buildMoverBody();
        configureJointBodies(mMover.getBody(), mDragDef);
        configureJointBodies(mMoverBody, mPositionDef);
        configureJointBodies(mTouchBody, mTouchDef);

        if (mDebugEnabled) {
            Log.d(TAG, "setMover " + "mMoverActiveRect =: " + mMoverActiveRect +
                    ",activeRect =:" + mMover.getActiveRect() + ",mMover.getFrame() =:" + mMover.getFrame());
        }
    }

    public void setMover(Mover mover) {
        postWorldTask(() -> setMoverSafely(mover), false, mover);
    }

    /**
     * Any exception while attaching is logged and swallowed, leaving in place whatever part of the
     * attach had already run.
     */
    private void setMoverSafely(Mover mover) {
        try {
            attachMover(mover);
            if (mDebugEnabled) {
                mWorld.dumpBodies();
            }
        } catch (Exception e) {
            Log.e(TAG, "setMover " + "error ==> " + e.getMessage());
        }
    }

    /**
     * Uses the mover's position plus its anchor offset, the same point the body tracks, converted
     * to physics units.
     */
    private void updateMoverCenter() {
        Vector2D position = mMover.getPosition();
        Vector2D anchor = mMover.getAnchorPoint();
        if (mMoverCenterInPhysics == null) {
            mMoverCenterInPhysics = new Vector2D();
        }
        mMoverCenterInPhysics.set(toPhysics(position.x + anchor.x), toPhysics(position.y + anchor.y));
    }

    /**
     * Every joint runs from the ground body to one of the mover's bodies.
     */
    private void configureJointBodies(Body body, DragJointDef dragDef) {
        dragDef.bodyA = mGroundBody;
        dragDef.bodyB = body;
    }

    /**
     * Changes damping only when it differs from the mover's stored value, writing it to the mover,
     * the mover body and the assist body but not the touch body. Because the mover's value is
     * updated, a later buildMoverBody reuses it instead of deriving damping from the mass.
     */
    private void applyLinearDamping(float linearDamping) {
        if (mMover == null) {
            return;
        }
        if (mMover.getLinearDamping() != linearDamping) {
            mMover.setLinearDamping(linearDamping);
            mMover.getBody().linearDamping = linearDamping;
            mMoverBody.linearDamping = linearDamping;
        }
    }

    /**
     * The first build creates the assist body from the mover body's body and fixture defs and
     * excludes it from collisions; later builds swap only its fixture shape. Either way, mass,
     * velocity, damping and position are then copied from the given body.
     */
    private void syncAssistBody(Body assistBody) {
        if (mMover.isBodyCreated()) {
            mMoverBody.destroyFixture(mMoverBody.fixtureList);
            mMoverBody.fixtureDef.shape = assistBody.fixtureDef.shape;
            mMoverBody.createFixture(mMoverBody.fixtureDef);
        } else {
            mMoverBody = mWorld.createBody(assistBody.bodyDef);
            mMoverBody.setName("AssistBody");
            mMoverBody.createFixture(assistBody.fixtureDef);
            mMoverBody.collidable = false;
        }
        mMoverBody.setMass(assistBody.getMass());
        mMoverBody.setLinearVelocity(assistBody.getLinearVelocity());
        mMoverBody.setLinearDamping(assistBody.getLinearDamping());
        setBodyPosition(mMoverBody, assistBody.getPosition());
    }

    /**
     * Works like syncAssistBody, except that the touch body's position is left unchanged;
     * beginDragInternal moves it to the touch point.
     */
    private void syncTouchBody(Body assistBody) {
        if (mMover.isBodyCreated()) {
            mTouchBody.destroyFixture(mTouchBody.fixtureList);
            mTouchBody.fixtureDef.shape = assistBody.fixtureDef.shape;
            mTouchBody.createFixture(mTouchBody.fixtureDef);
        } else {
            mTouchBody = mWorld.createBody(assistBody.bodyDef);
            mTouchBody.setName("TouchBody");
            mTouchBody.createFixture(assistBody.fixtureDef);
            mTouchBody.collidable = false;
        }
        mTouchBody.setMass(assistBody.getMass());
        mTouchBody.setLinearVelocity(assistBody.getLinearVelocity());
        mTouchBody.setLinearDamping(assistBody.getLinearDamping());
    }

    private void buildMoverBody() {
        // Half extents in physics units. A circle uses the smaller one as its radius, so a 200 x
        // 100 pixel frame becomes a circle with a radius equal to 50 pixels.
        float halfWidth = toPhysics(mMoverWidth * 0.5f);
        float halfHeight = toPhysics(mMoverHeight * 0.5f);

        Shape shape;
        if (mMover.getBaseShape() == Mover.BaseShape.CIRCLE) {
            shape = createCircleShape(MathUtils.min(halfWidth, halfHeight));
        } else {
            shape = createBoxShape(halfWidth, halfHeight);
        }

        // The first build creates the mover body at the current constraint point with default
        // material; later builds keep the body and its fixture def and replace only the shape.
        if (!mMover.isBodyCreated()) {
            BodyDef bodyDef = new BodyDef();
            bodyDef.setPosition(new Vector2D(mConstraintPointX, mConstraintPointY));
            bodyDef.setType(2);
            mMover.setBody(mWorld.createBody(bodyDef));
            mMover.getBody().setName("MoverBody");
            FixtureDef fixtureDef = createFixtureDef(shape);
            mMover.getBody().createFixture(fixtureDef);
        } else {
            mMover.getBody().destroyFixture(mMover.getBody().fixtureList);
            mMover.getBody().fixtureDef.shape = shape;
            mMover.getBody().createFixture(mMover.getBody().fixtureDef);
        }
        // Mass is set explicitly as halfWidth * halfHeight * density. At 160 pixels per meter, a
        // 320 x 160 pixel frame with density 1 gives 1.0 * 0.5 * 1.0 = 0.5.
        mMover.getBody().setMass(halfWidth * halfHeight * mMover.getBody().fixtureDef.density);
        // -1 means no linear damping was set on the mover
        mLinearDamping = (mMover.getLinearDamping() == -1.0f) ?
                calculateLinearDamping(mMover.getBody().getMass()) : mMover.getLinearDamping();
        // For the 0.5 mass above, the derived damping is sqrt(0.5) * 4 ≈ 2.83.
        mMover.getBody().setLinearDamping(mLinearDamping);
        mMover.getBody().setLinearVelocity(new Vector2D(0.0f, 0.0f));

        // The assist and touch bodies are synced after the mover body is final, so they copy its
        // shape, mass and damping. The mover is marked built only afterwards, so the sync helpers
        // take their create path on the first build.
        syncAssistBody(mMover.getBody());
        syncTouchBody(mMover.getBody());
        mMover.setBodyCreated(true);
        if (mDebugEnabled) {
            Log.d(TAG, "build body " + "body.mass =: " + mMover.getBody().getMass() +
                  ",mMover.mBody=: " + mMover.getBody().getPosition());
        }
    }

    private FixtureDef createFixtureDef(Shape shape) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.friction = DEFAULT_FRICTION;
        fixtureDef.restitution = DEFAULT_RESTITUTION;
        fixtureDef.density = DEFAULT_DENSITY;
        fixtureDef.shape = shape;
        return fixtureDef;
    }

    /**
     * Destroys each bound's body and then empties the list, so a second call does nothing.
     */
    private void destroyBounds() {
        if (!mBounds.isEmpty()) {
            for (Bound bound : mBounds) {
                destroyBody(bound.getBody());
            }
        }
        mBounds.clear();
    }

    private void destroyBody(Body body) {
        if (body != null) {
            mWorld.destroyBody(body);
        }
        if (mDebugEnabled) {
            mWorld.dumpBodies();
        }
    }

    /**
     * Destroys the assist, touch and ground bodies and, when a mover is attached, its body too,
     * marking that mover unbuilt.
     */
    private void destroyAllBodies() {
        destroyBody(mMoverBody);
        destroyBody(mTouchBody);
        destroyBody(mGroundBody);
        if (mMover != null) {
            destroyBody(mMover.getBody());
            mMover.setBodyCreated(false);
        }
    }

    /**
     * Damping grows with the square root of mass, so a mass of 4 gives 8.
     */
    private float calculateLinearDamping(float mass) {
        float linearDamping = MathUtils.sqrt(mass) * BOUNCE_DAMPING;
        if (mDebugEnabled) {
            Log.d(TAG, "calculateLinearDampingByMass " + "linearDamping =: " + linearDamping);
        }
        return linearDamping;
    }

    /**
     * Takes one fixed-size step, then pushes the result to the observer. handleDrag also calls
     * this, so each drag event advances the world once in addition to the animator frames.
     */
    private void stepWorld() {
        mWorld.step(mTimeStep, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
        syncMoverToBody();
    }

    private void syncMoverToBody() {
        // Steady means both velocity components are below the threshold and, while a position
        // joint exists, the body is within the threshold of its target.
        boolean isMoverBodySteady = isBodySteady(mMover.getBody());
        // The physics position is the anchor point, so the anchor offset is subtracted to report
        // the mover's top-left corner in pixels.
        float x = toPixels(mMover.getBody().getPosition().x) - mMover.getAnchorPoint().x;
        float y = toPixels(mMover.getBody().getPosition().y) - mMover.getAnchorPoint().y;
        // While dragging, the mover counts as moving even when it is still, so the world never
        // pauses under a finger.
        if (!isMoverBodySteady || mDragging) {
            if (mStateObserver != null) {
                mStateObserver.onMoverMoved(x, y);
            }
            mMoverMoving = true;
            // Recomputed from the body position on every moving frame, so updateDampingByBounds
            // and updateDragPosition see where the body is now.
            updateOverBoundsState(mMover.getBody().getPosition().x, mMover.getBody().getPosition().y);
            if (mDebugEnabled) {
                Log.d(TAG + "-MOVER", "moveMoverToBody: " +
                        "mover.pos =:" + mMover.getBody().getPosition() +
                        ",mover.linearDamping =:" + mMover.getLinearDamping() +
                        ",overBoundsState = :" + mOverBoundsState +
                        ",constraint =:(" + mConstraintPointX +
                        "," + mConstraintPointY + ")," +
                        "mCurrentBodySide=:" + mCurrentBodySide);
            }
            updateDragPosition();
        } else {
            // stop engine when no movement of mover
            postPauseWorld();
            // The pause is posted rather than run now, so the driver may still tick until that
            // task runs; the settle callback and the removal of the position joint happen
            // immediately.
            mMoverMoving = false;
            if (mStateObserver != null) {
                mStateObserver.onMoverSettled(x, y);
            }
            destroyPositionConstraint();
        }
    }

    /**
     * Retargets the position joint at the current constraint point, then places the mover, assist
     * and touch bodies at the given position, keeping their angles.
     */
    private void updateDragJoints(Vector2D position) {
        if (mPositionJoint != null) {
            mPositionJoint.setTarget(mConstraintPointX, mConstraintPointY);
        }

        setBodyPosition(mMover.getBody(), position);
        setBodyPosition(mMoverBody, position);
        setBodyPosition(mTouchBody, position);
    }

    /**
     * Raises damping while the body is outside the active rectangle and still moving further out,
     * in proportion to how far out it is. For example, base 4, left edge 1.0, body x 0.8 and width
     * 0.5 give 4 + 0.2 / 0.5 * 100 = 44.
     */
    private void updateDampingByBounds() {
        float currentDamping = mLinearDamping;

        if (isOverLeft()) {
            if (mMoverBody.getLinearVelocity().x < 0.0f) {
                currentDamping = MathUtils.max(mLinearDamping + (mMoverActiveRectInPhysics.left -
                        mMover.getBody().getPosition().x) / mMoverWidthInPhysics * MAXIMUM_DAMPING, currentDamping);
            } else {
                // The sides are checked in order, so moving back inward on a later axis resets the
                // damping to base even if an earlier axis raised it.
                currentDamping = mLinearDamping;
            }
        }

        if (isOverRight()) {
            if (mMoverBody.getLinearVelocity().x > 0.0f) {
                currentDamping = MathUtils.max(mLinearDamping + (mMover.getBody().getPosition().x -
                        mMoverActiveRectInPhysics.right) / mMoverWidthInPhysics * MAXIMUM_DAMPING, currentDamping);
            } else {
                currentDamping = mLinearDamping;
            }
        }

        if (isOverTop()) {
            if (mMoverBody.getLinearVelocity().y < 0.0f) {
                currentDamping = MathUtils.max(mLinearDamping + (mMoverActiveRectInPhysics.top -
                        mMover.getBody().getPosition().y) / mMoverHeightInPhysics * MAXIMUM_DAMPING, currentDamping);
            } else {
                currentDamping = mLinearDamping;
            }
        }

        if (isOverBottom()) {
            if (mMoverBody.getLinearVelocity().y > 0.0f) {
                currentDamping = MathUtils.max(mLinearDamping + (mMover.getBody().getPosition().y -
                        mMoverActiveRectInPhysics.bottom) / mMoverHeightInPhysics * MAXIMUM_DAMPING, currentDamping);
            } else {
                currentDamping = mLinearDamping;
            }
        }
        applyLinearDamping(currentDamping);
    }

    /**
     * Has no effect during a drag, when the drag joints move the bodies.
     */
    private void updateDragPosition() {
        if (mDragging) {
            return;
        }
        updateDampingByBounds();

        // region update mMoverBody position
        if (mMover.getVelocityMode() == 2) {
            // In velocity mode 2, the assist body keeps one coordinate and takes the mover body's
            // other coordinate along the parked edge. Once the body passes a bound across that
            // edge, the constraint locks and the assist body stops following.
            mTempVector2D.set(mMoverBody.getPosition());
            // calculate mMoverBody position
            if (mCurrentBodySide == OPPOSITE_LEFT || mCurrentBodySide == OPPOSITE_RIGHT) {
                if (!mConstraintLocked) {
                    mTempVector2D.y = mMover.getBody().getPosition().y;
                    mConstraintPointY = clampYToActiveRect(mTempVector2D.y);
                }
                // update move direction
                if (isOverVertical()) {
                    mConstraintLocked = true;
                }
            } else if (mCurrentBodySide == OPPOSITE_TOP || mCurrentBodySide == OPPOSITE_BOTTOM) {
                if (!mConstraintLocked) {
                    mTempVector2D.x = mMover.getBody().getPosition().x;
                    mConstraintPointX = clampXToActiveRect(mTempVector2D.x);
                }
                // update move direction
                if (isOverHorizontal()) {
                    mConstraintLocked = true;
                }
            }
            updateDragJoints(mTempVector2D);
        } else if (!mMover.getActiveRect().isEmpty() && mMover.getVelocityMode() == 1) {
            // In velocity mode 1 with a non-empty active rectangle, the constraint follows the
            // clamped body position until the body leaves the rectangle. From then on, the lock
            // holds the assist body in place until destroyPositionConstraint clears it.
            mTempVector2D.set(mMover.getBody().getPosition());
            if (!mConstraintLocked) {
                // get calculated option or default mMoverBody position
                mConstraintPointX = clampXToActiveRect(mTempVector2D.x);
                mConstraintPointY = clampYToActiveRect(mTempVector2D.y);
            } else {
                mTempVector2D.x = mMoverBody.getPosition().x;
                mTempVector2D.y = mMoverBody.getPosition().y;
            }
            // update move direction
            if (mOverBoundsState != 0) {
                mConstraintLocked = true;
            }
            // region move mMover following mMoverBody
            updateDragJoints(mTempVector2D);
        } else {
            // Other modes move the mover body onto the assist body, which the position joint
            // drives.
            setBodyPosition(mMover.getBody(), mMoverBody.getPosition());
        } // endregion
    }

    /**
     * Horizontal and vertical bits are set independently, so a corner overflow sets two of them;
     * for example, left and top give 1 | 2 = 3. Points exactly on an edge count as inside.
     */
    private void updateOverBoundsState(float x, float y) {
        mOverBoundsState = 0;
        // Save state during animation
        // check horizontal state
        if (x < mMoverActiveRectInPhysics.left) {
            mOverBoundsState |= 1;
        } else if (x > mMoverActiveRectInPhysics.right) {
            mOverBoundsState |= 4;
        }
        // check vertical state
        if (y < mMoverActiveRectInPhysics.top) {
            mOverBoundsState |= 2;
        } else if (y > mMoverActiveRectInPhysics.bottom) {
            mOverBoundsState |= 8;
        }
    }

    /**
     * Clamps to the rectangle's top and bottom in physics units: with top 1.0 and bottom 4.0, an
     * input of 0.5 gives 1.0 and 5.0 gives 4.0.
     */
    private float clampYToActiveRect(float y) {
        if (y < mMoverActiveRectInPhysics.top) {
            return mMoverActiveRectInPhysics.top;
        } else if (y > mMoverActiveRectInPhysics.bottom) {
            return mMoverActiveRectInPhysics.bottom;
        }
        return y;
    }

    private float clampXToActiveRect(float x) {
        if (x < mMoverActiveRectInPhysics.left) {
            return mMoverActiveRectInPhysics.left;
        } else if (x > mMoverActiveRectInPhysics.right) {
            return mMoverActiveRectInPhysics.right;
        }
        return x;
    }

    /**
     * Moves the body directly to the position, keeping its rotation.
     */
    private void setBodyPosition(Body body, Vector2D position) {
        body.setTransform(position, body.getAngle());
    }

    /**
     * Does nothing unless the drag joints exist. The drag joint targets the touch point pulled
     * halfway back toward any bound it has crossed, while the touch joint follows the raw touch
     * point.
     */
    private void updateDragConstraint(float x, float y) {
        if (!mDragConstraintActive) {
            return;
        }
        mMovePoint.set(toPhysics(x), toPhysics(y));
        updateOverBoundsState(mMovePoint.x, mMovePoint.y);
        mDragJoint.setTarget(computeDragPosition(0.5f));
        mTouchJoint.setTarget(toPhysics(x), toPhysics(y));
    }

    /**
     * With animation off, the mover body is placed at the point, the state is updated and the
     * observer is told at once, without stepping the world. The animation-on branch moves only the
     * assist body, offset by half the mover size.
     */
    private void dragMover(float x, float y) {
        if (mAnimationEnabled) {
            mMovePoint.set(toPhysics(x + mMoverWidth * 0.5f), toPhysics(y + mMoverHeight * 0.5f));
            setBodyPosition(mMoverBody, mMovePoint);
        } else {
            mMovePoint.set(toPhysics(x), toPhysics(y));
            setBodyPosition(mMover.getBody(), mMovePoint);
            updateOverBoundsState(mMovePoint.x, mMovePoint.y);
            syncMoverToBody();
        }
    }

    /**
     * Modifies mMovePoint in place and returns it, so later readers see the pulled-back point.
     */
    private Vector2D computeDragPosition(float ratio) {
        mMovePoint.x = applyElasticX(mMovePoint.x, ratio);
        mMovePoint.y = applyElasticY(mMovePoint.y, ratio);
        return mMovePoint;
    }

    /**
     * Uses the overflow bits from the last updateOverBoundsState rather than a fresh comparison of
     * x. For example, bound 1.0, x 0.6 and ratio 0.5 give 0.6 - (0.6 - 1.0) * 0.5 = 0.8.
     */
    private float applyElasticX(float x, float ratio) {
        float limitX;
        if (isOverLeft()) {
            limitX = mMoverActiveRectInPhysics.left;
        } else if (isOverRight()) {
            limitX = mMoverActiveRectInPhysics.right;
        } else {
            return x;
        }
        return x - (x - limitX) * ratio;
    }

    private float applyElasticY(float y, float ratio) {
        float limitY;
        if (isOverTop()) {
            limitY = mMoverActiveRectInPhysics.top;
        } else if (isOverBottom()) {
            limitY = mMoverActiveRectInPhysics.bottom;
        } else {
            return y;
        }
        return y - (y - limitY) * ratio;
    }

    private boolean isBodySteady(Body body) {
        if (mDebugEnabled) {
            Log.d(TAG + "-MOVER", "isBodySteady: " +
                    "velocity =:" + body.getLinearVelocity() +
                    ",position =:" + body.getWorldCenter());
        }
        return isVelocityZero(body.getLinearVelocity()) && isPositionSettled(body.getWorldCenter());
    }

    /**
     * Checks each component separately, so a diagonal velocity just under the threshold on both
     * axes still counts as zero.
     */
    private boolean isVelocityZero(Vector2D fViel) {
        return MathUtils.abs(fViel.x) < mSteadyThreshold && MathUtils.abs(fViel.y) < mSteadyThreshold;
    }

    /**
     * Without an active position joint there is no target, so the position always counts as
     * settled.
     */
    private boolean isPositionSettled(Vector2D fPosition) {
        if (mPositionConstraintActive && null != mPositionJoint) {
            return MathUtils.abs(mPositionJoint.getTarget().x - fPosition.x) < mSteadyThreshold
                    && MathUtils.abs(mPositionJoint.getTarget().y - fPosition.y) < mSteadyThreshold;
        }
        return true;
    }

    /**
     * Wraps the task in a Message whose callback is the runnable, so the handler runs it directly,
     * and the what-code and token let removeMessages cancel it later. Front-of-queue tasks go
     * ahead of everything already queued, and with a null handler the task is dropped.
     */
    private void postWorldTask(Runnable task, boolean atFront, Object token) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(MSG_POST_RUNNABLE, token);
            message.setCallback(task);
            if (atFront) {
                mHandler.sendMessageAtFrontOfQueue(message);
            } else {
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Sets the anchor to the touch offset inside the frame, so the body tracks the touched point
     * rather than the frame's corner.
     */
    private void beginDragInternal(float x, float y, Rect frame) {
        destroyPositionConstraint();
        float dragOffsetX = x - frame.left;
        float dragOffsetY = y - frame.top;

        mMover.setAnchorPoint(dragOffsetX, dragOffsetY);
        mMover.setFrame(frame);
        // Must follow setAnchorPoint and setFrame, because the active rectangle depends on both.
        updateMoverActiveRect();
        Vector2D pinPosition = new Vector2D(toPhysics(x), toPhysics(y));

        // region initialize drag position of interpolation animations
        mMovePoint.set(pinPosition.x, pinPosition.y);
        updateOverBoundsState(pinPosition.x, pinPosition.y);
        // Sets a first constraint point. Mode 1 clamps the touch point into the rectangle, modes 2
        // and 3 put it on the edges named by mCurrentBodySide (left|top gives the top-left
        // corner), and mode 4 refreshes the anchor centre.
        switch (mMover.getVelocityMode()) {
            case 1:
                mConstraintPointX = clampXToActiveRect(pinPosition.x);
                mConstraintPointY = clampYToActiveRect(pinPosition.y);
                break;
            case 2:
            case 3:
                if ((mCurrentBodySide & OPPOSITE_LEFT) != 0) {
                    mConstraintPointX = mMoverActiveRectInPhysics.left;
                }
                if ((mCurrentBodySide & OPPOSITE_RIGHT) != 0) {
                    mConstraintPointX = mMoverActiveRectInPhysics.right;
                }
                if ((mCurrentBodySide & OPPOSITE_TOP) != 0) {
                    mConstraintPointY = mMoverActiveRectInPhysics.top;
                }
                if ((mCurrentBodySide & OPPOSITE_BOTTOM) != 0) {
                    mConstraintPointY = mMoverActiveRectInPhysics.bottom;
                }
                break;
            case 4:
                updateMoverCenter();
                break;
            default:
                break;
        }
        // endregion

        if (mDebugEnabled) {
            Log.d(TAG, "beginDrag " + "mover =: + " + mMover + ",mConstraintPointX =:"
                    + mConstraintPointX + ",mConstraintPointY =:" + mConstraintPointY + ",x =:" + x + ",y" + " =:" + y);
        }

        // The over-bounds bits are cleared after the switch, so the drag starts as if inside the
        // rectangle until the next drag event recomputes them.
        clearOverBoundsState();
        // All three bodies jump to the touch point before the drag joints are created there.
        updateDragJoints(pinPosition);
        // Create drag springs when animation enabled
        if (mAnimationEnabled) {
            createDragJoint(mMover.getBody(), pinPosition);
        }
    }

    public void beginDrag(float x, float y, Rect frame) {
        // Cancels a pending watchdog from an earlier endDrag and sets mDragging on the calling
        // thread before any task runs, so frames that are already queued treat the mover as
        // dragged.
        mHandler.removeCallbacks(mStopTimeoutTask);
        mDragging = true;

        // The drag setup is queued ahead of the resume, so the world starts only after the bodies
        // have been placed.
        postWorldTask(() -> beginDragTask(x, y, frame), false, mMover);
        postResumeWorld();
    }

    private void beginDragTask(float x, float y, Rect frame) {
        beginDragInternal(x, y, frame);
    }

    /**
     * Guarded by mDragConstraintActive so a repeated beginDrag does not stack joints. The joint is
     * created at the body's current centre and then aimed at the pin; if the world returns no
     * joint, nothing is marked active and no touch joint is made.
     */
    private void createDragJoint(Body body, Vector2D pinPosition) {
        if (mDragConstraintActive) {
            return;
        }
        try {
            mDragDef.target.set(body.getWorldCenter());
            mDragJoint = (DragJoint) mWorld.createJoint(mDragDef);
            if (null == mDragJoint) {
                return;
            }
            mDragJoint.setTarget(pinPosition);
            createTouchJoint(mTouchBody, pinPosition);
            mDragConstraintActive = true;
            if (mDebugEnabled) {
                Log.d(TAG, "createDragConstraint " + "");
            }
        } catch (Exception e) {
            Log.e(TAG, "createDragConstraint " + "error =: " + e.getMessage());
        }
    }

    /**
     * A failure here is only logged, and createDragJoint still marks the drag constraint active.
     */
    private void createTouchJoint(Body body, Vector2D pinPosition) {
        try {
            mTouchDef.target.set(body.getWorldCenter());
            mTouchJoint = (DragJoint) mWorld.createJoint(mTouchDef);
            if (null == mTouchJoint) {
                return;
            }
            mTouchJoint.setTarget(pinPosition);
        } catch (Exception e) {
            Log.e(TAG, "createDragConstraint " + "error =: " + e.getMessage());
        }
    }

    /**
     * The flag is cleared only if both joints were destroyed without an exception.
     */
    private void destroyDragConstraint() {
        if (!mDragConstraintActive) {
            return;
        }
        try {
            destroyJoint(mDragJoint);
            destroyJoint(mTouchJoint);
            mDragConstraintActive = false;
            if (mDebugEnabled) {
                Log.d(TAG, "destroyDragConstraint " + "");
            }
        } catch (Exception e) {
            Log.e(TAG, "destroyDragConstraint " + "error =: " + e.getMessage());
        }
    }

    /**
     * Creates the joint at the assist body's centre and aims it at the constraint point. It runs
     * at the end of each drag and does nothing while a joint already exists.
     */
    private void createPositionConstraint() {
        if (mPositionConstraintActive) {
            return;
        }
        try {
            mPositionDef.target.set(mMoverBody.getWorldCenter());
            mPositionJoint = (DragJoint) mWorld.createJoint(mPositionDef);
            if (null == mPositionJoint) {
                return;
            }
            mPositionJoint.setTarget(mConstraintPointX, mConstraintPointY);
            mPositionConstraintActive = true;
            if (mDebugEnabled) {
                Log.d(TAG, "createPositionConstraint " + "mConstraintPointX =:" + mConstraintPointX +
                        ",mConstraintPointY =:" + mConstraintPointY + ",mMoverActiveRectInPhysics =:" + mMoverActiveRectInPhysics);
            }
        } catch (Exception e) {
            Log.e(TAG, "createPositionConstraint " + "error =: " + e.getMessage());
        }
    }

    /**
     * Besides destroying the joint, this ends the settle phase: the flags, the constraint lock and
     * the over-bounds bits are cleared and damping returns to base. These resets happen even if
     * destroying the joint throws.
     */
    private void destroyPositionConstraint() {
        if (!mPositionConstraintActive) {
            return;
        }
        try {
            destroyJoint(mPositionJoint);
        } catch (Exception e) {
            Log.e(TAG, "destroyPositionConstraint " + "error =: " + e.getMessage());
        }
        mPositionConstraintActive = false;
        mEdgeConstraintActive = false;
        mConstraintLocked = false;
        clearOverBoundsState();
        applyLinearDamping(mLinearDamping);
        if (mDebugEnabled) {
            Log.d(TAG, "destroyPositionConstraint " + "");
        }
    }

    private void destroyJoint(DragJoint joint) {
        if (null != joint) {
            mWorld.destroyJoint(joint);
        }
    }

    /**
     * The token is the mover attached at call time.
     */
    public void drag(float x, float y) {
        postWorldTask(() -> handleDrag(x, y), false, mMover);
    }

    /**
     * With animation on, each drag event moves the joint targets and steps the world once; with it
     * off, the body is moved directly.
     */
    private void handleDrag(float x, float y) {
        if (mAnimationEnabled) {
            updateDragConstraint(x, y);
            stepWorld();
        } else {
            dragMover(x, y);
        }
    }

    /**
     * Removes the drag joints, moves the assist body onto the mover body and chooses a constraint
     * point. The arguments give the fling speed magnitudes, and the sign comes from the touch
     * body's force.
     */
    private void endDragInternal(final float x, final float y) {
        // region set body in final location
        destroyDragConstraint();
        setBodyPosition(mMoverBody, mMover.getBody().getPosition());
        mMoverLinearVelocity = mMover.getBody().getLinearVelocity();

        // Multiplies the sign of the force by the magnitude of the argument: force.x = -3 and x =
        // 1200 give -1200, and a zero force gives zero whatever x is.
        final float xvel = mTouchBody.force.x == 0
                ? 0.0f
                : (mTouchBody.force.x / MathUtils.abs(mTouchBody.force.x)) * MathUtils.abs(x);
        final float yvel = mTouchBody.force.y == 0
                ? 0.0f
                : (mTouchBody.force.y / MathUtils.abs(mTouchBody.force.y)) * MathUtils.abs(y);

        // With fling disabled, the body stops and the constraint is chosen as for a zero-velocity
        // release. With animation off, the choice is also zero-velocity, but the body jumps to the
        // constraint point and the observer is told at once.
        if (!mMover.isFlingEnabled()) {
            mMover.getBody().setLinearVelocity(new Vector2D(0.0f, 0.0f));
            calculateFineConstraintPosition(0.0f, 0.0f);
            mDragging = false;
        } else if (mAnimationEnabled) {
            calculateFineConstraintPosition(xvel, yvel);
            mDragging = false;
        } else {
            calculateFineConstraintPosition(0.0f, 0.0f);
            mDragging = false;
            setBodyPosition(mMover.getBody(), new Vector2D(mConstraintPointX, mConstraintPointY));
            syncMoverToBody();
        }
        // Applied after the constraint is chosen, so the assist body carries the release velocity
        // into the position spring.
        mMoverBody.setLinearVelocity(mMoverLinearVelocity);
        if (mDebugEnabled) {
            Log.d(TAG, "endDrag " + "xvel = " + xvel + ",yvel =:" + yvel + ",mMoverLinearVelocity =:" + mMoverLinearVelocity);
        }
    }

    // Schedules a delayed check of the engine state after the drag ends
    public void endDrag(float x, float y) {
        // Schedules the watchdog on the handler directly, ten seconds ahead; beginDrag or
        // forceStop cancels it.
        mHandler.postDelayed(mStopTimeoutTask, STOP_WORLD_DELAY_TIME);
        postWorldTask(() -> endDragTask(x, y), false, mMover);
    }

    private void endDragTask(final float x, final float y) {
        endDragInternal(x, y);
    }

    /**
     * First tries a mode-specific direct choice. When that returns false, mode 2 projects along
     * the release direction and mode 3 may flip sides, and in every case the position joint is
     * then created toward the result.
     */
    private void calculateFineConstraintPosition(float xVel, float yVel) {
        if (mDebugEnabled) {
            Log.d(TAG, "calculateFineConstraintPosition " + "xVel =:" + xVel + ",yVel =:" + yVel);
        }

        if (!resolveConstraintPosition(mMoverBody, xVel, yVel)) {
            switch (mMover.getVelocityMode()) {
                case 2:
                    projectConstraintToEdge(xVel, yVel);
                    break;
                case 3:
                    checkSideConstraint(xVel, yVel);
                    break;
                default:
                    break;
            }
        }
        createPositionConstraint();
    }

    // record opposite state of moverBody
    private void checkSideConstraint(float xVel, float yVel) {
        // A hard fling moves the target to the opposite side and keeps the other coordinate.
        // Parked left with xVel 3000 > 2500 moves it to the right edge, swapping the left flag for
        // right.
        if ((mCurrentBodySide & OPPOSITE_LEFT) != 0 && xVel > mSpeedLimitX) {
            convertToRightSide(mMoverActiveRectInPhysics.right, mConstraintPointY, OPPOSITE_LEFT);
        }
        if ((mCurrentBodySide & OPPOSITE_RIGHT) != 0 && -xVel > mSpeedLimitX) {
            convertToLeftSide(mMoverActiveRectInPhysics.left, mConstraintPointY, OPPOSITE_RIGHT);
        }
        if ((mCurrentBodySide & OPPOSITE_TOP) != 0 && yVel > mSpeedLimitY) {
            convertToBottomSide(mConstraintPointX, mMoverActiveRectInPhysics.bottom, OPPOSITE_TOP);
        }
        if ((mCurrentBodySide & OPPOSITE_BOTTOM) != 0 && -yVel > mSpeedLimitY) {
            convertToTopSide(mConstraintPointX, mMoverActiveRectInPhysics.top, OPPOSITE_BOTTOM);
        }
    }

    /**
     * Returns true when it has set the constraint point itself.
     */
    private boolean resolveConstraintPosition(Body body, float xVel, float yVel) {
        Vector2D bodyPosition = body.getPosition();
        switch (mMover.getVelocityMode()) {
            case 3:
                // On a slow release in mode 3, the side flags are cleared, then one horizontal and
                // one vertical side are chosen by which half of the rectangle the assist body is
                // in, giving a corner. For example, centre (5, 10) and body (3, 12) give left and
                // bottom, flags 1 | 8 = 9.
                if (MathUtils.abs(xVel) < mSpeedLimitX
                        && MathUtils.abs(yVel) < mSpeedLimitY) {
                    // Initial side states
                    clearSideFlags();
                    // If x position lesser than center, left edge of the rect
                    if (bodyPosition.x < mMoverActiveRectInPhysics.centerX()) {
                        convertToLeftSide(mMoverActiveRectInPhysics.left, mConstraintPointY, 0);
                    } else {// If x position more than center, right edge of the rect
                        convertToRightSide(mMoverActiveRectInPhysics.right, mConstraintPointY, 0);
                    }
                    // If y position lesser than center, top edge of the rect
                    if (bodyPosition.y < mMoverActiveRectInPhysics.centerY()) {
                        convertToTopSide(mConstraintPointX, mMoverActiveRectInPhysics.top, 0);
                    } else {// If y position more than center, bottom edge of the rect
                        convertToBottomSide(mConstraintPointX, mMoverActiveRectInPhysics.bottom, 0);
                    }
                    return true;
                }
                break;
            case 2:
                // Snaps to the nearest allowed side when the release speed is below 4500 or the
                // body is already outside the rectangle. Faster releases return false, so
                // projectConstraintToEdge uses the direction.
                if (new Vector2D(xVel, yVel).length() < 4500.0f || mOverBoundsState != 0) {
                    snapDragPositionToBounds();
                    return true;
                }
                break;
            case 1:
                // Settles at the mover body's position clamped into the rectangle.
                mConstraintPointX = clampXToActiveRect(mMover.getBody().getPosition().x);
                mConstraintPointY = clampYToActiveRect(mMover.getBody().getPosition().y);
                return true;
            case 4:
                // Returns to the anchor centre recorded by updateMoverCenter, which must have run
                // before this.
                mConstraintPointX = mMoverCenterInPhysics.x;
                mConstraintPointY = mMoverCenterInPhysics.y;
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Snaps to the closest side among those enabled in the mover's special-mode mask (1 left, 2
     * right, 4 top, 8 bottom), and disabled sides count as infinitely far. For example, with a
     * 0..10 by 0..20 rectangle and point (3, 15) with all sides enabled, the distances 3, 7, 15
     * and 5 pick the left edge, giving (0, 15).
     */
    private void snapToNearestSide(Vector2D bodyPosition) {
        int moverSpecialModeConstraint = mMover.getSpecialModeConstraint();
        float distanceLeft = (moverSpecialModeConstraint & 1) != 0 ?
                bodyPosition.x - mMoverActiveRectInPhysics.left :
                Float.MAX_VALUE;

        float distanceRight = (moverSpecialModeConstraint & 2) != 0 ?
                mMoverActiveRectInPhysics.right - bodyPosition.x :
                Float.MAX_VALUE;

        float distanceTop = (moverSpecialModeConstraint & 4) != 0 ?
                bodyPosition.y - mMoverActiveRectInPhysics.top :
                Float.MAX_VALUE;

        float distanceBottom = (moverSpecialModeConstraint & 8) != 0 ?
                mMoverActiveRectInPhysics.bottom - bodyPosition.y :
                Float.MAX_VALUE;

        // The currently occupied side is dropped when the point is further than its overflow limit
        // from it.
        if (distanceLeft > mMaxLeftOverflow && (mCurrentBodySide & OPPOSITE_LEFT) != 0) {
            distanceLeft = Float.MAX_VALUE;
        }
        if (distanceRight > mMaxRightOverflow && (mCurrentBodySide & OPPOSITE_RIGHT) != 0) {
            distanceRight = Float.MAX_VALUE;
        }
        if (distanceTop > mMaxTopOverflow && (mCurrentBodySide & OPPOSITE_TOP) != 0) {
            distanceTop = Float.MAX_VALUE;
        }
        if (distanceBottom > mMaxBottomOverflow && (mCurrentBodySide & OPPOSITE_BOTTOM) != 0) {
            distanceBottom = Float.MAX_VALUE;
        }

        // found minimum distance of the body collide with the specific bound side
        float minimumDistance = MathUtils.min(MathUtils.min(distanceTop, distanceBottom),
                                                MathUtils.min(distanceLeft, distanceRight));

        // Ties go to left, then right, top and bottom. Passing mCurrentBodySide as the bits to
        // clear leaves only the new side set.
        if (MathUtils.floatEquals(minimumDistance, distanceLeft)) {
            convertToLeftSide(mMoverActiveRectInPhysics.left,
                            clampYToActiveRect(bodyPosition.y),
                            mCurrentBodySide);
        } else if (MathUtils.floatEquals(minimumDistance, distanceRight)) {
            convertToRightSide(mMoverActiveRectInPhysics.right,
                            clampYToActiveRect(bodyPosition.y),
                            mCurrentBodySide);
        } else if (MathUtils.floatEquals(minimumDistance, distanceTop)) {
            convertToTopSide(clampXToActiveRect(bodyPosition.x),
                            mMoverActiveRectInPhysics.top,
                            mCurrentBodySide);
        } else if (MathUtils.floatEquals(minimumDistance, distanceBottom)) {
            convertToBottomSide(clampXToActiveRect(bodyPosition.x),
                        mMoverActiveRectInPhysics.bottom,
                        mCurrentBodySide);
        }
    }

    /**
     * Uses a copy of the last drag point, not the body position.
     */
    private void snapDragPositionToBounds() {
        snapToNearestSide(mMovePoint.cloneVector2D());
    }

    /**
     * Snaps a projected edge point again, so the final target lies on an enabled side.
     */
    private void applyConstraintBounds(float x, float y) {
        if (mDebugEnabled) {
            Log.d(TAG, "constraintPositionBounds_x " + mConstraintPointX + " constraintPositionBounds_y " + mConstraintPointY);
        }
        Vector2D constraintPointBounds = new Vector2D();
        constraintPointBounds.x = x;
        constraintPointBounds.y = y;

        snapToNearestSide(constraintPointBounds);
    }

    /**
     * Sets the constraint point, removes the given flag bits and adds LEFT; passing 0 only adds.
     */
    private void convertToLeftSide(float x, float y, int opposite) {
        mConstraintPointX = x;
        mConstraintPointY = y;
        mCurrentBodySide &= ~opposite;
        mCurrentBodySide |= OPPOSITE_LEFT;
        if (mDebugEnabled) {
            Log.d(TAG, "convertToLeftSide " + " mConstraintPointX=: " + mConstraintPointX +
                    " mConstraintPointY=: " + mConstraintPointY);
        }
    }

    private void convertToRightSide(float x, float y, int opposite) {
        mConstraintPointX = x;
        mConstraintPointY = y;
        mCurrentBodySide &= ~opposite;
        mCurrentBodySide |= OPPOSITE_RIGHT;
        if (mDebugEnabled) {
            Log.d(TAG, "convertToRightSide " + " mConstraintPointX=: " + mConstraintPointX +
                    " mConstraintPointY=: " + mConstraintPointY);
        }
    }

    private void convertToTopSide(float x, float y, int opposite) {
        mConstraintPointX = x;
        mConstraintPointY = y;
        mCurrentBodySide &= ~opposite;
        mCurrentBodySide |= OPPOSITE_TOP;
        if (mDebugEnabled) {
            Log.d(TAG, "convertToTopSide " + " mConstraintPointX=: " + mConstraintPointX +
                    " mConstraintPointY=: " + mConstraintPointY);
        }
    }

    private void convertToBottomSide(float x, float y, int opposite) {
        mConstraintPointX = x;
        mConstraintPointY = y;
        mCurrentBodySide &= ~opposite;
        mCurrentBodySide |= OPPOSITE_BOTTOM;
        if (mDebugEnabled) {
            Log.d(TAG, "convertToBottomSide " + " mConstraintPointX=: " + mConstraintPointX +
                    " mConstraintPointY=: " + mConstraintPointY);
        }
    }

    /**
     * Zeroes the velocity vectors returned for the three bodies, and does nothing when no mover is
     * attached.
     */
    private void stopBodies() {
        if (mMover == null) {
            return;
        }
        mMover.getBody().getLinearVelocity().setZero();
        mMoverBody.getLinearVelocity().setZero();
        mTouchBody.getLinearVelocity().setZero();
    }

    /**
     * Casts a ray from the assist body's centre along the release velocity and places the
     * constraint where the ray leaves the rectangle, choosing the edge by comparing the ray's
     * slope with the slopes to the corners (y grows downward). applyConstraintBounds may then move
     * the point to a closer enabled side.
     */
    private void projectConstraintToEdge(float xVel, float yVel) {
        mEdgeConstraintActive = false;
        Vector2D position = mMoverBody.getWorldCenter();
        // direction of slopes
        float targetSlope = xVel == 0.0f ? Float.MAX_VALUE : yVel / xVel;

        // x axis velocity is positive
        if (xVel > 0.0f) {
            // slope of top right corner diagonal
            float topRightSlope = (position.y - mMoverActiveRectInPhysics.top) /
                            (position.x - mMoverActiveRectInPhysics.right);
            // edge constraint position
            if (yVel < 0.0f) {
                // For example, with a 0..10 by 0..20 rectangle, centre (5, 10) and velocity (1,
                // -4), the slope -4 is below the corner slope 10 / -5 = -2, so the ray hits the
                // top at x = (0 - 10) / -4 + 5 = 7.5.
                if (targetSlope < topRightSlope) {
                    mConstraintPointY = mMoverActiveRectInPhysics.top;
                    mConstraintPointX = clampXToActiveRect((mConstraintPointY - position.y) / targetSlope + position.x);
                    mEdgeConstraintActive = true;
                    applyConstraintBounds(mConstraintPointX, mConstraintPointY);
                    return;
                }
            }
            // slope of bottom right corner diagonal
            float bottomRightSlope = (position.y - mMoverActiveRectInPhysics.bottom) /
                            (position.x - mMoverActiveRectInPhysics.right);
            // edge constraint position
            if (yVel > 0.0f) {
                if (targetSlope > bottomRightSlope) {
                    mConstraintPointY = mMoverActiveRectInPhysics.bottom;
                    mConstraintPointX = clampXToActiveRect((mConstraintPointY - position.y) / targetSlope + position.x);
                    mEdgeConstraintActive = true;
                    applyConstraintBounds(mConstraintPointX, mConstraintPointY);
                    return;
                }
            }
            // constrain position to right edge
            mConstraintPointX = mMoverActiveRectInPhysics.right;
            // For example, centre (5, 10) and velocity (2, 1) give slope 0.5, which is not above
            // the bottom-right slope 2, so the target is the right edge at y = 0.5 * (10 - 5) + 10
            // = 12.5.
            mConstraintPointY = clampYToActiveRect(targetSlope * (mConstraintPointX - position.x) + position.y);
            mEdgeConstraintActive = true;
            applyConstraintBounds(mConstraintPointX, mConstraintPointY);
        } else if (xVel < 0.0f) {
            // x axis velocity are negative
            // Top LEFT direction slope
            float topLeftSlope = (position.y - mMoverActiveRectInPhysics.top) /
                                (position.x - mMoverActiveRectInPhysics.left);
            // edge constraint position
            if (yVel < 0.0f) {
                if (targetSlope > topLeftSlope) {
                    mConstraintPointY = mMoverActiveRectInPhysics.top;
                    mConstraintPointX = clampXToActiveRect((mConstraintPointY - position.y) / targetSlope + position.x);
                    mEdgeConstraintActive = true;
                    applyConstraintBounds(mConstraintPointX, mConstraintPointY);
                    return;
                }
            }
            // Bottom LEFT direction slope
            float bottomLeftSlope = (position.y - mMoverActiveRectInPhysics.bottom) /
                                    (position.x - mMoverActiveRectInPhysics.left);
            // edge constraint position
            if (yVel > 0.0f) {
                if (targetSlope < bottomLeftSlope) {
                    mConstraintPointY = mMoverActiveRectInPhysics.bottom;
                    mConstraintPointX = clampXToActiveRect((mConstraintPointY - position.y) / targetSlope + position.x);
                    mEdgeConstraintActive = true;
                    applyConstraintBounds(mConstraintPointX, mConstraintPointY);
                    return;
                }
            }
            // Constraint position
            mConstraintPointX = mMoverActiveRectInPhysics.left;
            mConstraintPointY = clampYToActiveRect(targetSlope * (mConstraintPointX - position.x) + position.y);
            mEdgeConstraintActive = true;
            applyConstraintBounds(mConstraintPointX, mConstraintPointY);
        } else if (yVel > 0.0f) {
            // Bottom LEFT direction slope
            float bottomLeftSlope = (position.y - mMoverActiveRectInPhysics.bottom) /
                                    (position.x - mMoverActiveRectInPhysics.left);
            // edge constraint position
            if (xVel < 0.0f) {
                if (targetSlope <  0.0f && targetSlope > bottomLeftSlope) {
                    mConstraintPointX = mMoverActiveRectInPhysics.left;
                    mConstraintPointY = clampYToActiveRect(targetSlope * (mConstraintPointX - position.x) + position.y);
                    mEdgeConstraintActive = true;
                    applyConstraintBounds(mConstraintPointX, mConstraintPointY);
                    return;
                }
            }
            // Bottom RIGHT direction slope
            float bottomRightSlope = (position.y - mMoverActiveRectInPhysics.bottom) /
                                    (position.x - mMoverActiveRectInPhysics.right);
            // edge constraint position
            if (xVel > 0.0f) {
                if (targetSlope > 0.0f && targetSlope < bottomRightSlope) {
                    mConstraintPointX = mMoverActiveRectInPhysics.right;
                    mConstraintPointY = clampYToActiveRect(targetSlope * (mConstraintPointX - position.x) + position.y);
                    mEdgeConstraintActive = true;
                    applyConstraintBounds(mConstraintPointX, mConstraintPointY);
                    return;
                }
            }
            // Bottom edge slope
            mConstraintPointY = mMoverActiveRectInPhysics.bottom;
            mConstraintPointX = clampXToActiveRect((mConstraintPointY - position.y) / targetSlope + position.x);
            mEdgeConstraintActive = true;
            applyConstraintBounds(mConstraintPointX, mConstraintPointY);
        } else if (yVel < 0.0f) {
            // Constraint top left direction slope
            float topLeftSlope = (position.y - mMoverActiveRectInPhysics.top) /
                    (position.x - mMoverActiveRectInPhysics.left);
            // edge constraint position
            if (xVel < 0.0f) {
                if (targetSlope > 0.0f && targetSlope < topLeftSlope) {
                    mConstraintPointX = mMoverActiveRectInPhysics.left;
                    mConstraintPointY = clampYToActiveRect(targetSlope * (mConstraintPointX - position.x) + position.y);
                    mEdgeConstraintActive = true;
                    applyConstraintBounds(mConstraintPointX, mConstraintPointY);
                    return;
                }
            }
            // Constraint top right direction slope
            float topRightSlope = (position.y - mMoverActiveRectInPhysics.top) /
                    (position.x - mMoverActiveRectInPhysics.right);
            // edge constraint position
            if (xVel > 0.0f) {
                if (targetSlope < 0.0f && targetSlope > topRightSlope) {
                    mConstraintPointX = mMoverActiveRectInPhysics.right;
                    mConstraintPointY = clampYToActiveRect(targetSlope * (mConstraintPointX - position.x) + position.y);
                    mEdgeConstraintActive = true;
                    applyConstraintBounds(mConstraintPointX, mConstraintPointY);
                    return;
                }
            }
            // Constraint top edge direction slope
            mConstraintPointY = mMoverActiveRectInPhysics.top;
            mConstraintPointX = clampXToActiveRect((mConstraintPointY - position.y) / targetSlope + position.x);
            mEdgeConstraintActive = true;
            applyConstraintBounds(mConstraintPointX, mConstraintPointY);
        }
    }

    private void clearSideFlags() {
        mCurrentBodySide = 0;
    }

    private void clearOverBoundsState() {
        mOverBoundsState = 0;
    }

    private boolean isOverLeft() {
        return (mOverBoundsState & 1) != 0;
    }

    private boolean isOverTop() {
        return (mOverBoundsState & 2) != 0;
    }

    private boolean isOverRight() {
        return (mOverBoundsState & 4) != 0;
    }

    private boolean isOverBottom() {
        return (mOverBoundsState & 8) != 0;
    }

    private boolean isOverHorizontal() {
        return isOverLeft() || isOverRight();
    }

    private boolean isOverVertical(){
        return isOverTop() || isOverBottom();
    }

    private CircleShape createCircleShape(float radius) {
        return new CircleShape(radius);
    }

    private PolygonShape createBoxShape(float halfWidth, float halfHeight) {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(halfWidth, halfHeight);
        return shape;
    }

    /**
     * For example, at 160 pixels per meter, 0.5 physics units is 80 pixels.
     */
    private float toPixels(float physics) {
        return physics * mPixelsPerMeter;
    }

    private float toPhysics(float pixels) {
        return pixels / mPixelsPerMeter;
    }

    /**
     * Set and cleared directly on the calling thread, not through the handler.
     */
    public void setMoverStateObserver(MoverStateObserver observer) {
        mStateObserver = observer;
    }

    public void removeMoverStateObserver() {
        mStateObserver = null;
    }

    /**
     * mDragging is true from beginDrag until endDragInternal chooses a constraint.
     * mConstraintLocked freezes the constraint once the body passes a bound after release, and
     * mMoverMoving records whether the last frame reported movement.
     */
    private boolean mDragging = false;
    private boolean mConstraintLocked = false;
    private boolean mMoverMoving = false;

    /**
     * Runs ten seconds after endDrag. If the velocity is zero but the body is away from the
     * position target, it reports the target as settled and stops; if both are off, it stops; if
     * all is steady but the driver still runs, it stops the driver.
     */
    private final Runnable mStopTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (mMover != null) {
                Body body = mMover.getBody();
                boolean velocityZeroed = isVelocityZero(body.getLinearVelocity());
                boolean positionSettled = isPositionSettled(body.getWorldCenter());
                if (velocityZeroed && !positionSettled) {
                    Log.e(TAG, "state error ==> velocity is zero, but position is wrong");
                    if (mStateObserver != null) {
                        mStateObserver.onMoverSettled(toPixels(mConstraintPointX), toPixels(mConstraintPointY));
                    }
                    forceStop("wrong constraint position");

                }
                if (!velocityZeroed && !positionSettled) {
                    Log.e(TAG, "state error ==> both velocity and constraint position are wrong");
                    forceStop("terrible state");
                }
                // check velocity is zero but engine is not shutdown !?
                if (velocityZeroed && positionSettled) {
                    if (mWorldDriver.isRunning()) {
                        Log.e(TAG, "state error ==> world driver not shutdown");
                        forceStop("shutdown world driver");
                    } else if (mDebugEnabled) {
                        Log.d(TAG, "all state is right ==> mMover =:" + mMover);
                    }
                }
            }
        }
    };

    /**
     * Goes to the front of the queue, so it runs before pending drag or step tasks.
     */
    public void stopEngine() {
        // Post force stop with the mover token and always execute at front of queue
        postWorldTask(this::onStopRequested, true, mMover);
    }

    private void onStopRequested() {
        forceStop("force stop by user");
    }

    /**
     * Cancels the watchdog and the frame driver and zeroes the body velocities, without sending
     * the settle callback or removing the position joint.
     */
    private void forceStop(String reason) {
        mHandler.removeCallbacks(mStopTimeoutTask);
        mWorldDriver.cancel();
        stopBodies();
        mMoverMoving = false;
        if (mDebugEnabled) {
            Log.d(TAG, "force stop engine for reason : " + reason);
        }
    }

    /**
     * The release task goes ahead of queued work, and it first removes the mover's other queued
     * tasks.
     */
    public void release() {
        // Post to release resources this Mover persist to world.
        // Then send shutdown work to stop engine, remove settings observer
        // and dismiss all handler messages with a particular Mover token
        // at the time of releasing.
        postWorldTask(this::releaseInternal, true, "PhysicsWorld-Animation");
    }

    private void releaseInternal() {
        // Removes only the tasks tokened with the current mover, so tasks tokened with the string,
        // such as property changes, stay queued. stopEngine then queues a forced stop at the
        // front, which runs after this method returns.
        mHandler.removeMessages(MSG_POST_RUNNABLE, mMover);
        stopEngine();
        removeMoverStateObserver();
        destroyAllBodies();
        destroyBounds();
        // Stops the animator-scale notifications registered in the SettingsObserver constructor.
        mContentResolver.unregisterContentObserver(mSettingsObserver);
        destroyDragConstraint();
        destroyPositionConstraint();
    }

    public void setDebugEnabled(boolean debug) {
        mDebugEnabled = debug;
    }

}
