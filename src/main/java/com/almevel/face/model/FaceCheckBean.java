/*
 * Holds the parsed result of one face-detection call as a tree of plain serializable beans whose
 * field names match the snake_case keys of the JSON sample kept in the class comments. The
 * top-level bean carries status fields and a ResultBean. ResultBean holds a count and a list of
 * FaceListBean. Each face bean references angle, shape, type, liveness, location and quality
 * beans, and quality references an occlusion bean. No method checks or transforms anything: every
 * getter returns its field and every setter overwrites it, so numbers start at zero and references
 * at null until a mapper or caller fills them.
 */
package com.almevel.face.model;

import java.io.Serializable;
import java.util.List;

/**
 *人脸检测返回数据
 */
public  class FaceCheckBean implements Serializable {

    /**
     * cached : 0
     * error_code : 0
     * error_msg : SUCCESS
     * log_id : 530443646
     * result : {"face_list":[{"angle":{"pitch":0,"roll":0,"yaw":0},"face_probability":1,"face_shape":{"probability":0,"type":"heart"},"face_token":"qwe1qwe1qwe1qwe1qwe1qwe11","face_type":{"probability":1,"type":"human"},"liveness":{"livemapscore":0},"location":{"height":0,"left":0,"rotation":0,"top":0,"width":0},"quality":{"blur":0,"completeness":0,"illumination":0,"occlusion":{"chin_contour":0,"left_cheek":0,"left_eye":0,"mouth":0,"nose":0,"right_cheek":0,"right_eye":0}}}],"face_num":1}
     * timestamp : 0
     */

    private double cached;
    /**
     * Kept as a double, so an integer code such as 0 in the JSON is held as 0.0; comparing with
     * whole numbers stays exact, e.g. getError_code() == 0 is true. A missing key also leaves 0.0,
     * so an absent code reads the same as a zero code.
     */
    private double error_code;
    /**
     * Stays null when no message was set; only the String and object fields in these beans can be
     * null, never the numeric ones.
     */
    private String error_msg;
    /**
     * The only long field in the tree, so a whole number like the sample 530443646 is held exactly
     * without passing through double.
     */
    private long log_id;
    /**
     * Stays null when the response has no result object, so check it before calling getFace_list()
     * or the chained call throws NullPointerException.
     */
    private ResultBean result;
    /**
     * A double like the other status numbers, so whole-number input reads back as e.g. 0.0 and
     * needs a cast to long for integer use; integers above 2^53 cannot be held exactly in a
     * double.
     */
    private double timestamp;

    /**
     * Like every getter in these beans, returns the field as stored with no default substitution
     * or conversion.
     */
    public double getCached() {
        return cached;
    }

    public double getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public long getLog_id() {
        return log_id;
    }

    /**
     * Returns the stored reference itself, not a copy, so edits made through it are seen by every
     * holder of this bean.
     */
    public ResultBean getResult() {
        return result;
    }

    public double getTimestamp() {
        return timestamp;
    }

    /**
     * Setters do no range or null checks; NaN, negatives or any other value is stored as given.
     */
    public void setCached(double cached) {
        this.cached = cached;
    }

    /**
     * Overwrites the previous code; nothing keeps it consistent with error_msg, so the two can be
     * set independently.
     */
    public void setError_code(double error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    /**
     * Stores the given object by reference; passing null clears the result.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Declared static so it has no hidden link to an outer FaceCheckBean and can be built with its
     * no-argument constructor alone. It implements Serializable because Java serialization of the
     * outer bean fails if any referenced object is not serializable. None of these beans declares
     * a serialVersionUID, so the JVM computes one from the class shape; adding or removing a field
     * changes it and stops older serialized bytes from deserializing.
     */
    public static class ResultBean implements Serializable {
        /**
         * face_list : [{"angle":{"pitch":0,"roll":0,"yaw":0},"face_probability":1,"face_shape":{"probability":0,"type":"heart"},"face_token":"qwe1qwe1qwe1qwe1qwe1qwe11","face_type":{"probability":1,"type":"human"},"liveness":{"livemapscore":0},"location":{"height":0,"left":0,"rotation":0,"top":0,"width":0},"quality":{"blur":0,"completeness":0,"illumination":0,"occlusion":{"chin_contour":0,"left_cheek":0,"left_eye":0,"mouth":0,"nose":0,"right_cheek":0,"right_eye":0}}}]
         * face_num : 1
         */

        private double face_num;
        /**
         * Set separately from face_num and never checked against it, so face_num may disagree with
         * face_list.size(); in the sample, face_num 1 is held as 1.0 alongside a one-element list.
         * For Java serialization the List instance itself must be serializable too, e.g. an
         * ArrayList.
         */
        private List<FaceListBean> face_list;

        /**
         * Returns the stored list directly and null if it was never set.
         */
        public List<FaceListBean> getFace_list() {
            return face_list;
        }

        /**
         * Returns a double, so an integer count needs (int) getFace_num(), e.g. 1.0 becomes 1.
         */
        public double getFace_num() {
            return face_num;
        }

        /**
         * Keeps the caller's list instance, so later additions or removals by the caller show up
         * through getFace_list().
         */
        public void setFace_list(List<FaceListBean> face_list) {
            this.face_list = face_list;
        }

        public void setFace_num(double face_num) {
            this.face_num = face_num;
        }

        /**
         * One entry of face_list. No bean here overrides equals or hashCode, so two faces with
         * identical content still compare as different objects.
         */
        public static class FaceListBean implements Serializable {
            /**
             * angle : {"pitch":0,"roll":0,"yaw":0}
             * face_probability : 1
             * face_shape : {"probability":0,"type":"heart"}
             * face_token : qwe1qwe1qwe1qwe1qwe1qwe11
             * face_type : {"probability":1,"type":"human"}
             * liveness : {"livemapscore":0}
             * location : {"height":0,"left":0,"rotation":0,"top":0,"width":0}
             * quality : {"blur":0,"completeness":0,"illumination":0,"occlusion":{"chin_contour":0,"left_cheek":0,"left_eye":0,"mouth":0,"nose":0,"right_cheek":0,"right_eye":0}}
             */

            private AngleBean angle;
            /**
             * The sample value 1 is held as 1.0; an absent key leaves 0.0.
             */
            private double face_probability;
            private FaceShapeBean face_shape;
            /**
             * Copied through unchanged; nothing here parses or checks its format or length.
             */
            private String face_token;
            private FaceTypeBean face_type;
            /**
             * Null when absent, in which case getLiveness().getLivemapscore() throws
             * NullPointerException.
             */
            private LivenessBean liveness;
            private LocationBean location;
            /**
             * Reaching occlusion takes two object hops, getQuality().getOcclusion(), and either
             * step may be null.
             */
            private QualityBean quality;

            public AngleBean getAngle() {
                return angle;
            }

            public double getFace_probability() {
                return face_probability;
            }

            public FaceShapeBean getFace_shape() {
                return face_shape;
            }

            public String getFace_token() {
                return face_token;
            }

            public FaceTypeBean getFace_type() {
                return face_type;
            }

            public LivenessBean getLiveness() {
                return liveness;
            }

            public LocationBean getLocation() {
                return location;
            }

            public QualityBean getQuality() {
                return quality;
            }

            public void setAngle(AngleBean angle) {
                this.angle = angle;
            }

            /**
             * Accepts any double; no 0 to 1 or other range is enforced.
             */
            public void setFace_probability(double face_probability) {
                this.face_probability = face_probability;
            }

            public void setFace_shape(FaceShapeBean face_shape) {
                this.face_shape = face_shape;
            }

            public void setFace_token(String face_token) {
                this.face_token = face_token;
            }

            public void setFace_type(FaceTypeBean face_type) {
                this.face_type = face_type;
            }

            public void setLiveness(LivenessBean liveness) {
                this.liveness = liveness;
            }

            public void setLocation(LocationBean location) {
                this.location = location;
            }

            public void setQuality(QualityBean quality) {
                this.quality = quality;
            }

            /**
             * Three scalar scores plus a nested OcclusionBean; each score stays 0.0 when its key
             * is missing.
             */
            public static class QualityBean implements Serializable {
                /**
                 * blur : 0
                 * completeness : 0
                 * illumination : 0
                 * occlusion : {"chin_contour":0,"left_cheek":0,"left_eye":0,"mouth":0,"nose":0,"right_cheek":0,"right_eye":0}
                 */

                private double blur;
                private double completeness;
                private double illumination;
                /**
                 * Null until set, independent of the three scalar scores beside it.
                 */
                private OcclusionBean occlusion;

                public double getBlur() {
                    return blur;
                }

                public double getCompleteness() {
                    return completeness;
                }

                public double getIllumination() {
                    return illumination;
                }

                public OcclusionBean getOcclusion() {
                    return occlusion;
                }

                public void setBlur(double blur) {
                    this.blur = blur;
                }

                public void setCompleteness(double completeness) {
                    this.completeness = completeness;
                }

                public void setIllumination(double illumination) {
                    this.illumination = illumination;
                }

                public void setOcclusion(OcclusionBean occlusion) {
                    this.occlusion = occlusion;
                }

                /**
                 * Seven independent doubles, one per named region; nothing combines them, so a
                 * single figure such as the largest value must be computed by the caller, e.g. by
                 * applying Math.max across all seven getters.
                 */
                public static class OcclusionBean implements Serializable {
                    /**
                     * chin_contour : 0
                     * left_cheek : 0
                     * left_eye : 0
                     * mouth : 0
                     * nose : 0
                     * right_cheek : 0
                     * right_eye : 0
                     */

                    private double chin_contour;
                    private double left_cheek;
                    private double left_eye;
                    private double mouth;
                    private double nose;
                    private double right_cheek;
                    private double right_eye;

                    public double getChin_contour() {
                        return chin_contour;
                    }

                    public double getLeft_cheek() {
                        return left_cheek;
                    }

                    public double getLeft_eye() {
                        return left_eye;
                    }

                    public double getMouth() {
                        return mouth;
                    }

                    public double getNose() {
                        return nose;
                    }

                    public double getRight_cheek() {
                        return right_cheek;
                    }

                    public double getRight_eye() {
                        return right_eye;
                    }

                    public void setChin_contour(double chin_contour) {
                        this.chin_contour = chin_contour;
                    }

                    public void setLeft_cheek(double left_cheek) {
                        this.left_cheek = left_cheek;
                    }

                    public void setLeft_eye(double left_eye) {
                        this.left_eye = left_eye;
                    }

                    public void setMouth(double mouth) {
                        this.mouth = mouth;
                    }

                    public void setNose(double nose) {
                        this.nose = nose;
                    }

                    public void setRight_cheek(double right_cheek) {
                        this.right_cheek = right_cheek;
                    }

                    public void setRight_eye(double right_eye) {
                        this.right_eye = right_eye;
                    }
                }
            }

            /**
             * Same shape as FaceShapeBean, a probability and a type string, but a separate class,
             * so an instance of one cannot be passed where the other is expected.
             */
            public static class FaceTypeBean implements Serializable {
                /**
                 * probability : 1
                 * type : human
                 */

                private double probability;
                /**
                 * Free-form string; the sample value "human" is not checked against any set of
                 * allowed values.
                 */
                private String type;

                public double getProbability() {
                    return probability;
                }

                public String getType() {
                    return type;
                }

                public void setProbability(double probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * In the sample, probability 0 and type "heart" are held as 0.0 and "heart"; the
             * probability is stored even when it is zero.
             */
            public static class FaceShapeBean implements Serializable {
                /**
                 * probability : 0
                 * type : heart
                 */

                private double probability;
                private String type;

                public double getProbability() {
                    return probability;
                }

                public String getType() {
                    return type;
                }

                public void setProbability(double probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Wraps a single score so the JSON nesting of liveness containing livemapscore maps
             * one to one.
             */
            public static class LivenessBean implements Serializable {
                /**
                 * livemapscore : 0
                 */

                private double livemapscore;

                public double getLivemapscore() {
                    return livemapscore;
                }

                public void setLivemapscore(double livemapscore) {
                    this.livemapscore = livemapscore;
                }
            }

            /**
             * Three doubles, all 0 in the sample; the setters enforce no unit or range.
             */
            public static class AngleBean implements Serializable {
                /**
                 * pitch : 0
                 * roll : 0
                 * yaw : 0
                 */

                private double pitch;
                private double roll;
                private double yaw;

                public double getPitch() {
                    return pitch;
                }

                public double getRoll() {
                    return roll;
                }

                public double getYaw() {
                    return yaw;
                }

                public void setPitch(double pitch) {
                    this.pitch = pitch;
                }

                public void setRoll(double roll) {
                    this.roll = roll;
                }

                public void setYaw(double yaw) {
                    this.yaw = yaw;
                }
            }

            /**
             * Five doubles stored as given; nothing here derives edges or checks that width and
             * height are non-negative.
             */
            public static class LocationBean implements Serializable {
                /**
                 * height : 0
                 * left : 0
                 * rotation : 0
                 * top : 0
                 * width : 0
                 */

                private double height;
                private double left;
                private double rotation;
                private double top;
                /**
                 * Like the other four, stays 0.0 when the key is absent, so a missing box cannot
                 * be told apart from one at zero.
                 */
                private double width;

                public double getHeight() {
                    return height;
                }

                public double getLeft() {
                    return left;
                }

                public double getRotation() {
                    return rotation;
                }

                public double getTop() {
                    return top;
                }

                public double getWidth() {
                    return width;
                }

                public void setHeight(double height) {
                    this.height = height;
                }

                public void setLeft(double left) {
                    this.left = left;
                }

                public void setRotation(double rotation) {
                    this.rotation = rotation;
                }

                public void setTop(double top) {
                    this.top = top;
                }

                public void setWidth(double width) {
                    this.width = width;
                }
            }
        }
    }
}
